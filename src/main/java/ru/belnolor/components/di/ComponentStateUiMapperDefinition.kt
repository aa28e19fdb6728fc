/*
 * Returns a new ComponentStateUiMapper as a Koin definition, using its no-argument constructor and
 * reading nothing from the scope.
 */
package ru.belnolor.components.di

import kotlin.jvm.functions.Function2

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

import ru.belnolor.components.presentation.mapper.sdui.ComponentStateUiMapper

class ComponentStateUiMapperDefinition : Function2<Scope, ParametersHolder, ComponentStateUiMapper> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): ComponentStateUiMapper {
        return ComponentStateUiMapper()
    }
}
