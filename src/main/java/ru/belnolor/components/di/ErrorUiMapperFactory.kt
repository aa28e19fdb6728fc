/*
 * Assembles ErrorUiMapper from six dependencies taken from the Koin scope.
 */
package ru.belnolor.components.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

import ru.belnolor.components.presentation.mapper.ErrorUiMapper

object ErrorUiMapperFactory : (Scope, ParametersHolder) -> ErrorUiMapper {

    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): ErrorUiMapper {
        // modularErrorDialogMapper resolves only if CommonUiBlockMapper and its ten dependencies
        // resolve too, so a gap in any of those surfaces here as well.
        return ErrorUiMapper(
            internetConnection = scope.get(),
            resourceManager = scope.get(),
            modularErrorDialogMapper = scope.get(),
            toastNotificationUiMapper = scope.get(),
            internetErrorDialogFactory = scope.get(),
            appInfoProvider = scope.get()
        )
    }
}
