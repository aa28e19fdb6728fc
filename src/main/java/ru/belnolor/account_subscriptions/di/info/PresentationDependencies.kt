/*
 * Registers the handler, mapper and view model for three subscription screens (settings,
 * cancellation and promo plan) as Koin factories in a caller-supplied module. Each factory builds
 * a new instance on every request and fills its constructor arguments with get(), which resolves
 * them from the Koin graph. Only the promo plan view model's definition is handed back to the
 * caller.
 */
package ru.belnolor.account_subscriptions.di.info

import org.koin.core.definition.KoinDefinition
import org.koin.core.module.Module
import ru.belnolor.account_subscriptions.presentation.info.activation.SubscriptionPromoPlanUiHandler
import ru.belnolor.account_subscriptions.presentation.info.activation.SubscriptionPromoPlanViewModel
import ru.belnolor.account_subscriptions.presentation.info.activation.mapper.SubscriptionPromoPlanUiMapper
import ru.belnolor.account_subscriptions.presentation.info.cancellation.SubscriptionCancellationUiHandler
import ru.belnolor.account_subscriptions.presentation.info.cancellation.SubscriptionCancellationViewModel
import ru.belnolor.account_subscriptions.presentation.info.cancellation.mapper.SubscriptionCancellationUiMapper
import ru.belnolor.account_subscriptions.presentation.info.settings.SubscriptionInfoSettingsUiHandler
import ru.belnolor.account_subscriptions.presentation.info.settings.SubscriptionInfoSettingsViewModel
import ru.belnolor.account_subscriptions.presentation.info.settings.mapper.SubscriptionInfoSettingsUiMapper

object PresentationDependencies {

    /**
     * Adds nine definitions to the given module. Registration order does not matter, since each
     * lambda runs only when an instance is requested.
     */
    fun inject(module: Module): KoinDefinition<SubscriptionPromoPlanViewModel> {
        // Each get() resolves the parameter's declared type when the factory runs. If no
        // definition exists for that type, the error appears at that moment, not during
        // registration.
        module.factory { SubscriptionInfoSettingsUiHandler(get()) }
        module.factory { SubscriptionInfoSettingsUiMapper(get(), get(), get()) }
        module.factory {
            SubscriptionInfoSettingsViewModel(get(), get(), get(), get(), get(), get())
        }
        module.factory { SubscriptionCancellationUiHandler(get(), get()) }
        module.factory { SubscriptionCancellationUiMapper(get(), get(), get(), get()) }
        module.factory {
            SubscriptionCancellationViewModel(get(), get(), get(), get(), get(), get())
        }
        module.factory { SubscriptionPromoPlanUiHandler(get()) }
        module.factory { SubscriptionPromoPlanUiMapper(get(), get(), get()) }
        // The definition created by this last factory call is the return value, so the caller can
        // apply further Koin options to it.
        return module.factory { SubscriptionPromoPlanViewModel(get(), get(), get(), get()) }
    }

}
