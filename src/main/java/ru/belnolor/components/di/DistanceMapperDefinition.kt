/*
 * Hands Koin a DistanceMapper whose single positional constructor argument is resolved from the
 * scope by its parameter type.
 */
package ru.belnolor.components.di

import kotlin.jvm.functions.Function2

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

import ru.belnolor.components.presentation.mapper.distance.DistanceMapper

class DistanceMapperDefinition : Function2<Scope, ParametersHolder, DistanceMapper> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): DistanceMapper {
        return DistanceMapper(scope.get())
    }
}
