/*
 * Returns the dependency-free IconUiMapper that the chips, list-item and toast notification
 * mappers take from the scope.
 */
package ru.belnolor.components.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

import ru.belnolor.components.presentation.mapper.sdui.IconUiMapper

object IconUiMapperFactory : (Scope, ParametersHolder) -> IconUiMapper {

    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): IconUiMapper {
        return IconUiMapper()
    }
}
