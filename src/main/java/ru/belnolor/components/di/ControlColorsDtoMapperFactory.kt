/*
 * Returns a ControlColorsDtoMapper, which needs no dependencies, so this definition never reads
 * the scope it receives.
 */
package ru.belnolor.components.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

import ru.belnolor.components.data.mapper.sdui.ControlColorsDtoMapper

object ControlColorsDtoMapperFactory : (Scope, ParametersHolder) -> ControlColorsDtoMapper {

    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): ControlColorsDtoMapper {
        return ControlColorsDtoMapper()
    }
}
