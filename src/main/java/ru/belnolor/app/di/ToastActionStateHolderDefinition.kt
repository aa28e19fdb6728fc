/*
 * Koin definition function that returns a new ToastActionStateHolder on each call and reads
 * nothing from the scope or its parameters.
 */
package ru.belnolor.app.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import ru.belnolor.deli_compose.presentation.toast_notification.action.ToastActionStateHolder

class ToastActionStateHolderDefinition : Function2<Scope, ParametersHolder, ToastActionStateHolder> {
    override fun invoke(scope: Scope, holder: ParametersHolder): ToastActionStateHolder =
        ToastActionStateHolder()
}
