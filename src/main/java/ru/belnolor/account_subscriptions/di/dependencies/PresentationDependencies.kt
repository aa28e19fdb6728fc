/*
 * Registers the subscription screens' presentation layer in a Koin module: mappers, a UI handler
 * and two view models, each as a factory, so every resolution builds a new instance. Constructor
 * arguments come from get(), which Koin resolves by declared parameter type from definitions
 * elsewhere in the graph.
 */
package ru.belnolor.account_subscriptions.di.dependencies

import org.koin.core.definition.KoinDefinition
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.qualifier
import ru.belnolor.account_subscriptions.navigation.SubscriptionsPath
import ru.belnolor.account_subscriptions.presentation.info.promocode.PromoCodeSubscriptionUiHandler
import ru.belnolor.account_subscriptions.presentation.info.promocode.PromoCodeSubscriptionsUiDataMapper
import ru.belnolor.account_subscriptions.presentation.info.promocode.PromoCodeSubscriptionsViewModel
import ru.belnolor.account_subscriptions.presentation.root.SubscriptionsRootViewModel
import ru.belnolor.account_subscriptions.presentation.root.mapper.OldSubscriptionContentUiMapper
import ru.belnolor.account_subscriptions.presentation.root.mapper.SubscriptionContentUiMapper
import ru.belnolor.account_subscriptions.presentation.root.mapper.SubscriptionsRootUiDataMapper
import ru.belnolor.account_subscriptions.ui.info.promocode.PromoCodeSubscriptionStartParams

internal object PresentationDependencies {

    /**
     * Returns the definition of the last factory, the promo-code view model, so a caller can add
     * options to that binding. The other definitions are only registered on the receiver module.
     */
    fun Module.inject(): KoinDefinition<PromoCodeSubscriptionsViewModel> {
        factory {
            // Koin resolves these mappers only when this factory runs, so their declaration order
            // in the module does not matter.
            SubscriptionsRootUiDataMapper(
                actionButtonMapper = get(),
                toastMapper = get(),
                oldContentMapper = get(),
                contentMapper = get(),
            )
        }

        // These get() calls are positional, so their types follow the constructor's parameter
        // order.
        factory { OldSubscriptionContentUiMapper(get(), get()) }

        factory {
            SubscriptionContentUiMapper(
                commonModuleMapper = get(),
                buttonMapper = get(),
                listItemMapper = get(),
            )
        }

        factory {
            PromoCodeSubscriptionsUiDataMapper(
                buttonUiMapper = get(),
                subscriptionContentUiMapper = get(),
                toastNotificationUiMapper = get(),
            )
        }

        factory { PromoCodeSubscriptionUiHandler(get(), get(), get()) }

        // The coordinator is looked up under the SubscriptionsPath qualifier, the same binding the
        // promo-code view model uses.
        factory {
            SubscriptionsRootViewModel(
                runner = get(),
                dispatchers = get(),
                coordinator = get(qualifier<SubscriptionsPath>()),
                uiDataMapper = get(),
                errorUiMapper = get(),
                subscriptionsInteractor = get(),
                detailsActionObserver = get(),
                actionProcessor = get(),
                cancellationObserver = get(),
                toastActionObserver = get(),
                toastManager = get(),
                promoPlanObserver = get(),
            )
        }

        // This is the only factory that needs the caller to pass parameters when resolving it.
        // Resolution fails if the first parameter is missing or has another type.
        return factory { params: ParametersHolder ->
            PromoCodeSubscriptionsViewModel(
                // start params are expected as the first injection parameter
                params = params.component1<PromoCodeSubscriptionStartParams>(),
                dispatchersProvider = get(),
                coordinator = get(qualifier<SubscriptionsPath>()),
                promoCodeSubscriptionInteractor = get(),
                uiHandler = get(),
                commonActionProcessor = get(),
            )
        }
    }
}
