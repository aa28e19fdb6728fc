/*
 * Builds the Koin module for the subscription info screen. PresentationDependencies first adds its
 * own definitions to this module, then singletons are declared for the interactor, the navigation
 * helper and the data mapper. Each singleton takes its constructor arguments from the Koin graph
 * through get(), so LoyaltyApi and both feature routers must be declared in a loaded module.
 */
package ru.belnolor.account_subscriptions.di

import org.koin.core.module.Module
import org.koin.dsl.module
import ru.belnolor.account_subscriptions.di.info.PresentationDependencies
import ru.belnolor.account_subscriptions.domain.interactor.SubscriptionInfoInteractor
import ru.belnolor.account_subscriptions.navigation.info.SubscriptionInfoNavigationHelper
import ru.belnolor.account_subscriptions.presentation.info.common.data.SubscriptionInfoDataMapper
import ru.belnolor.bank_cards.navigation.PaymentMethodsFeatureRouter
import ru.belnolor.details.navigation.DetailsFeatureRouter
import ru.belnolor.loyalty.data.network.api.LoyaltyApi

object SubscriptionInfoFeatureModule {
    fun buildModule(): Module = module {
        // presentation dependencies
        PresentationDependencies.inject(module = this)

        single {
            val loyaltyApi: LoyaltyApi = get()

            SubscriptionInfoInteractor(api = loyaltyApi)
        }

        single {
            val paymentMethodsFeatureRouter: PaymentMethodsFeatureRouter = get()
            val detailsFeatureRouter: DetailsFeatureRouter = get()

            SubscriptionInfoNavigationHelper(
                paymentMethodsRouter = paymentMethodsFeatureRouter,
                detailsRouter = detailsFeatureRouter
            )
        }

        // The mapper's constructor argument is resolved by the type its parameter declares, the
        // same way as the explicit get() calls above.
        single { SubscriptionInfoDataMapper(get()) }
    }
}
