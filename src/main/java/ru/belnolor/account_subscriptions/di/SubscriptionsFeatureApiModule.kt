/*
 * Builds the Koin module that other code uses to reach the subscriptions feature. It registers a
 * network setup under the profile subscriptions qualifier, adding an adapter factory from
 * SubscriptionsItemsAdapterProvider, and binds the feature router implementation to its interface.
 * It also declares two state holders, each exposed through an observer interface and a publisher
 * interface. singleOf builds each class from its constructor and fills every parameter with a
 * get() lookup.
 */
package ru.belnolor.account_subscriptions.di

import org.koin.core.module.Module
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.bind
import org.koin.dsl.binds
import org.koin.dsl.module
import ru.belnolor.account_subscriptions.data.SubscriptionsItemsAdapterProvider
import ru.belnolor.account_subscriptions.domain.interactor.cancellation.SubscriptionCancellationObserver
import ru.belnolor.account_subscriptions.domain.interactor.cancellation.SubscriptionCancellationPublisher
import ru.belnolor.account_subscriptions.domain.interactor.cancellation.SubscriptionCancellationStateHolder
import ru.belnolor.account_subscriptions.domain.interactor.plan_promo.SubscriptionPromoPlanObserver
import ru.belnolor.account_subscriptions.domain.interactor.plan_promo.SubscriptionPromoPlanPublisher
import ru.belnolor.account_subscriptions.domain.interactor.plan_promo.SubscriptionPromoPlanStateHolder
import ru.belnolor.account_subscriptions.navigation.AccountSubscriptionsFeatureRouter
import ru.belnolor.account_subscriptions.navigation.AccountSubscriptionsFeatureRouterImpl
import ru.belnolor.network.NetworkQualifiers
import ru.belnolor.network.di.NetworkDependencies

object SubscriptionsFeatureApiModule {

    fun buildModule(): Module =
        module {
            // The network setup with the subscriptions item adapter factory, under the qualifier
            // AccountSubscriptionsApi is created with (DomainDependencies).
            NetworkDependencies.declareNetworkModule(
                module = this,
                qualifier = NetworkQualifiers.profileSubscriptionsQualifier,
                additionalFactories = listOf(SubscriptionsItemsAdapterProvider.buildAdapterFactory())
            )

            // Code that asks for AccountSubscriptionsFeatureRouter receives this single
            // AccountSubscriptionsFeatureRouterImpl, which is also registered under its own class.
            singleOf(::AccountSubscriptionsFeatureRouterImpl) bind AccountSubscriptionsFeatureRouter::class

            // Both interfaces resolve to one shared state holder instance, so the code that
            // publishes cancellation state and the code that observes it work on the same object,
            // not separate copies.
            singleOf(::SubscriptionCancellationStateHolder) binds arrayOf(
                SubscriptionCancellationObserver::class,
                SubscriptionCancellationPublisher::class
            )

            // Promo plan state uses the same pattern: one holder instance serves both the observer
            // and the publisher bindings.
            singleOf(::SubscriptionPromoPlanStateHolder) binds arrayOf(
                SubscriptionPromoPlanObserver::class,
                SubscriptionPromoPlanPublisher::class
            )
        }
}
