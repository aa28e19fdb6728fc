/*
 * Acts as the Koin definition for ButtonUiMapper, calling its empty constructor without resolving
 * any dependency from the scope.
 */
package ru.belnolor.components.di

import kotlin.jvm.functions.Function2

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

import ru.belnolor.components.presentation.mapper.sdui.ButtonUiMapper

class ButtonUiMapperDefinition : Function2<Scope, ParametersHolder, ButtonUiMapper> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): ButtonUiMapper {
        return ButtonUiMapper()
    }
}
