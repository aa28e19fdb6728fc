/*
 * Serves as a Koin definition that returns a fresh BadgeUiMapper, whose no-argument constructor
 * needs no lookups from the scope.
 */
package ru.belnolor.components.di

import kotlin.jvm.functions.Function2

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

import ru.belnolor.components.presentation.mapper.BadgeUiMapper

class BadgeUiMapperDefinition : Function2<Scope, ParametersHolder, BadgeUiMapper> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): BadgeUiMapper {
        return BadgeUiMapper()
    }
}
