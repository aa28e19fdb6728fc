/*
 * Creates InternetErrorDialogFactory from the resource manager, an action-button style provider
 * and a profile interactor resolved from the Koin scope. ErrorUiMapperFactory then injects the
 * result as internetErrorDialogFactory.
 */
package ru.belnolor.components.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

import ru.belnolor.components.presentation.dialog_factory.InternetErrorDialogFactory

object InternetErrorDialogFactoryFactory : (Scope, ParametersHolder) -> InternetErrorDialogFactory {

    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): InternetErrorDialogFactory {
        return InternetErrorDialogFactory(
            resourceManager = scope.get(),
            actionButtonStyleProvider = scope.get(),
            profileInteractor = scope.get()
        )
    }
}
