/*
 * Creates a ChipsUiMapper for Koin, taking its color-state and icon mappers from the scope, where
 * the dependency-free ColorStatesUiMapperFactory and IconUiMapperFactory can supply them.
 */
package ru.belnolor.components.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

import ru.belnolor.components.presentation.mapper.sdui.ChipsUiMapper

object ChipsUiMapperFactory : (Scope, ParametersHolder) -> ChipsUiMapper {

    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): ChipsUiMapper {
        return ChipsUiMapper(
            colorStatesUiMapper = scope.get(),
            iconUiMapper = scope.get()
        )
    }
}
