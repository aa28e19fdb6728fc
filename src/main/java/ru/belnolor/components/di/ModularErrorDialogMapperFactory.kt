/*
 * Assembles ModularErrorDialogMapper from the toolbar, action-button block and common block
 * mappers. ErrorUiMapperFactory requires it, which ties error handling to CommonUiBlockMapper's
 * full dependency set.
 */
package ru.belnolor.components.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

import ru.belnolor.components.presentation.mapper.ModularErrorDialogMapper

object ModularErrorDialogMapperFactory : (Scope, ParametersHolder) -> ModularErrorDialogMapper {

    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): ModularErrorDialogMapper {
        return ModularErrorDialogMapper(
            toolbarUiDataMapper = scope.get(),
            actionButtonUiBlockMapper = scope.get(),
            commonUiBlockMapper = scope.get()
        )
    }
}
