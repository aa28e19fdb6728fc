/*
 * Produces ControlActionDtoMapper from an action mapper and an analytics mapper, both resolved
 * from the Koin scope by their constructor parameter types.
 */
package ru.belnolor.components.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

import ru.belnolor.components.data.mapper.ControlActionDtoMapper

object ControlActionDtoMapperFactory : (Scope, ParametersHolder) -> ControlActionDtoMapper {

    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): ControlActionDtoMapper {
        return ControlActionDtoMapper(
            actionMapper = scope.get(),
            analyticsMapper = scope.get()
        )
    }
}
