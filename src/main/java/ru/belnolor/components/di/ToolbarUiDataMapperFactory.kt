/*
 * Returns the dependency-free ToolbarUiDataMapper, which ModularErrorDialogMapperFactory and
 * UiBlocksDialogHelperFactory both pull from the scope.
 */
package ru.belnolor.components.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

import ru.belnolor.components.presentation.mapper.ToolbarUiDataMapper

object ToolbarUiDataMapperFactory : (Scope, ParametersHolder) -> ToolbarUiDataMapper {

    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): ToolbarUiDataMapper {
        return ToolbarUiDataMapper()
    }
}
