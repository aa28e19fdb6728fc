/*
 * Builds a BadgeDtoMapper for Koin from two scope lookups, gson and json.
 */
package ru.belnolor.components.di

import kotlin.jvm.functions.Function2

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

import ru.belnolor.components.data.mapper.BadgeDtoMapper

class BadgeDtoMapperDefinition : Function2<Scope, ParametersHolder, BadgeDtoMapper> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): BadgeDtoMapper {
        // Each get() resolves its type from the named parameter it feeds, and Koin throws if no
        // definition matches that type.
        return BadgeDtoMapper(
            gson = scope.get(),
            json = scope.get(),
        )
    }
}
