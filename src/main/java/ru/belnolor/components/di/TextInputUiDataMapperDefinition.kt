/*
 * Creates the design system's TextInputUiDataMapper for Koin through its no-argument constructor,
 * so it resolves nothing from the scope.
 */
package ru.belnolor.components.di

import kotlin.jvm.functions.Function2

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

import ru.belnolor.design_system.components.text_input.helper.TextInputUiDataMapper

class TextInputUiDataMapperDefinition : Function2<Scope, ParametersHolder, TextInputUiDataMapper> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): TextInputUiDataMapper {
        return TextInputUiDataMapper()
    }
}
