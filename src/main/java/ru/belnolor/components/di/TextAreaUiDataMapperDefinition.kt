/*
 * Builds the design system's TextAreaUiDataMapper for Koin, injecting a context from the scope.
 */
package ru.belnolor.components.di

import kotlin.jvm.functions.Function2

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

import ru.belnolor.design_system.components.text_area.helper.TextAreaUiDataMapper

class TextAreaUiDataMapperDefinition : Function2<Scope, ParametersHolder, TextAreaUiDataMapper> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): TextAreaUiDataMapper {
        // The Koin graph must hold a binding for the exact context type this constructor declares,
        // or the lookup throws.
        return TextAreaUiDataMapper(
            context = scope.get(),
        )
    }
}
