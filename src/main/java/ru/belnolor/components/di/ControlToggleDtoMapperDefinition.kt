/*
 * Constructs a ControlToggleDtoMapper for Koin through its empty constructor, so it depends on
 * nothing registered in the scope.
 */
package ru.belnolor.components.di

import kotlin.jvm.functions.Function2

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

import ru.belnolor.components.data.mapper.sdui.toggle.ControlToggleDtoMapper

class ControlToggleDtoMapperDefinition : Function2<Scope, ParametersHolder, ControlToggleDtoMapper> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): ControlToggleDtoMapper {
        return ControlToggleDtoMapper()
    }
}
