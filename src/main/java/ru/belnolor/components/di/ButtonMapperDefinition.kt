/*
 * Gives Koin a way to produce a ButtonMapper; the constructor takes nothing, so no dependency is
 * resolved from the scope.
 */
package ru.belnolor.components.di

import kotlin.jvm.functions.Function2

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

import ru.belnolor.components.presentation.mapper.sdui.ButtonMapper

class ButtonMapperDefinition : Function2<Scope, ParametersHolder, ButtonMapper> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): ButtonMapper {
        return ButtonMapper()
    }
}
