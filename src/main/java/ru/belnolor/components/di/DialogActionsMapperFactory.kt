/*
 * Wraps the action-button block mapper from the scope in a DialogActionsMapper.
 * UiBlocksDialogHelperFactory later pulls this mapper back out as one of its dependencies.
 */
package ru.belnolor.components.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

import ru.belnolor.components.presentation.mapper.DialogActionsMapper

object DialogActionsMapperFactory : (Scope, ParametersHolder) -> DialogActionsMapper {

    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): DialogActionsMapper {
        return DialogActionsMapper(
            actionButtonUiBlockMapper = scope.get()
        )
    }
}
