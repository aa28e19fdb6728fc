/*
 * Produces a ControlIconDtoMapper for Koin, injecting a controls colour mapper that is resolved
 * from the scope.
 */
package ru.belnolor.components.di

import kotlin.jvm.functions.Function2

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

import ru.belnolor.components.data.mapper.sdui.ControlIconDtoMapper

class ControlIconDtoMapperDefinition : Function2<Scope, ParametersHolder, ControlIconDtoMapper> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): ControlIconDtoMapper {
        // That colour mapper must be registered in this scope or a parent one, otherwise get()
        // throws while this definition runs.
        return ControlIconDtoMapper(
            controlColorsDtoMapper = scope.get(),
        )
    }
}
