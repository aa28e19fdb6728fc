/*
 * Returns a dependency-free ColorStatesUiMapper, which ChipsUiMapperFactory and
 * ListItemUiMapperFactory then pull from the scope.
 */
package ru.belnolor.components.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

import ru.belnolor.components.presentation.mapper.sdui.ColorStatesUiMapper

object ColorStatesUiMapperFactory : (Scope, ParametersHolder) -> ColorStatesUiMapper {

    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): ColorStatesUiMapper {
        return ColorStatesUiMapper()
    }
}
