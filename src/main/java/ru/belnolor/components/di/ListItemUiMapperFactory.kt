/*
 * Assembles ListItemUiMapper from the color-state, icon and badge mappers in the scope. The first
 * two come from dependency-free factories, and CommonUiModuleMapperFactory consumes the result.
 */
package ru.belnolor.components.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

import ru.belnolor.components.presentation.mapper.sdui.ListItemUiMapper

object ListItemUiMapperFactory : (Scope, ParametersHolder) -> ListItemUiMapper {

    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): ListItemUiMapper {
        return ListItemUiMapper(
            colorStatesMapper = scope.get(),
            iconMapper = scope.get(),
            badgeMapper = scope.get()
        )
    }
}
