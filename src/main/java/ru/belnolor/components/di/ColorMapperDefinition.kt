/*
 * Creates a ColorMapper for Koin; its constructor has no parameters, so the scope is not queried
 * at all.
 */
package ru.belnolor.components.di

import kotlin.jvm.functions.Function2

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

import ru.belnolor.components.presentation.mapper.sdui.ColorMapper

class ColorMapperDefinition : Function2<Scope, ParametersHolder, ColorMapper> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): ColorMapper {
        return ColorMapper()
    }
}
