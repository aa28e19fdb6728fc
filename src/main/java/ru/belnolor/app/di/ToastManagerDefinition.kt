/*
 * Koin definition that returns a fresh ToastManagerImpl each time it runs, with no scope lookups
 * and no use of its parameters.
 */
package ru.belnolor.app.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import ru.belnolor.deli_compose.presentation.toast_notification.ToastManagerImpl

class ToastManagerDefinition : Function2<Scope, ParametersHolder, ToastManagerImpl> {
    override fun invoke(scope: Scope, holder: ParametersHolder): ToastManagerImpl =
        ToastManagerImpl()
}
