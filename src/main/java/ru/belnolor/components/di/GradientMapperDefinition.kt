/*
 * Creates a GradientMapper for Koin, supplying the colour mapper it needs from the scope, where
 * ColorMapperDefinition can provide one.
 */
package ru.belnolor.components.di

import kotlin.jvm.functions.Function2

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

import ru.belnolor.components.presentation.mapper.sdui.GradientMapper

class GradientMapperDefinition : Function2<Scope, ParametersHolder, GradientMapper> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): GradientMapper {
        return GradientMapper(
            colorMapper = scope.get(),
        )
    }
}
