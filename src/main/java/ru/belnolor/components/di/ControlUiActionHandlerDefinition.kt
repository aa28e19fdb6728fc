/*
 * Wires a ControlUiActionHandler for Koin from eleven scope lookups covering analytics, several
 * routers, toasts, activity access, stories, a web view feature and error mapping.
 */
package ru.belnolor.components.di

import kotlin.jvm.functions.Function2

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

import ru.belnolor.components.presentation.action.ControlUiActionHandler

class ControlUiActionHandlerDefinition : Function2<Scope, ParametersHolder, ControlUiActionHandler> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): ControlUiActionHandler {
        // Every dependency is resolved by the declared type of its named parameter, in the order
        // written. Any type missing from the graph makes Koin throw before the handler exists, and
        // that failure also reaches anything built from this handler.
        return ControlUiActionHandler(
            analyticsSender = scope.get(),
            deeplinkRouter = scope.get(),
            detailsRouter = scope.get(),
            resourceManager = scope.get(),
            toastNotificationMapper = scope.get(),
            toastManager = scope.get(),
            activityManager = scope.get(),
            webViewFeatureRouter = scope.get(),
            storiesStarter = scope.get(),
            inAppStoriesInteractor = scope.get(),
            errorUiMapper = scope.get(),
        )
    }
}
