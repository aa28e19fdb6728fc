/*
 * Assembles UiBlocksDialogHelper from the common block, toolbar and dialog actions mappers.
 * Resolving it therefore needs every definition that CommonUiBlockMapperFactory and
 * DialogActionsMapperFactory rely on.
 */
package ru.belnolor.components.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

import ru.belnolor.components.dialog.UiBlocksDialogHelper

object UiBlocksDialogHelperFactory : (Scope, ParametersHolder) -> UiBlocksDialogHelper {

    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): UiBlocksDialogHelper {
        return UiBlocksDialogHelper(
            commonUiBlockMapper = scope.get(),
            toolbarUiDataMapper = scope.get(),
            dialogActionsMapper = scope.get()
        )
    }
}
