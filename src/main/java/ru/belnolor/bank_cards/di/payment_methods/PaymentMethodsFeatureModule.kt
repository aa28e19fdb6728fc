/*
 * Registers presentation-layer Koin definitions: an analytics events object and the
 * payment-methods view model, both factories, so each resolution yields a new instance. The view
 * model takes its start params as a Koin injection parameter, so callers must supply a
 * PaymentMethodsStartParams when resolving it. Everything else comes from the container, including
 * the publishers and observers shared as singletons in the API module.
 */
package ru.belnolor.bank_cards.di.payment_methods

import org.koin.core.module.Module
import org.koin.dsl.module
import ru.belnolor.bank_cards.data.analytics.BankCardsEventsImpl
import ru.belnolor.bank_cards.domain.analytics.BankCardsEvents
import ru.belnolor.bank_cards.navigation.params.PaymentMethodsStartParams
import ru.belnolor.bank_cards.presentation.payment_methods.list.PaymentMethodsViewModel
import ru.belnolor.bank_cards.presentation.payment_methods.list.mapper.PaymentMethodsUiDataMapper

object PaymentMethodsFeatureModule {

    fun module(): Module = module {
        factory<BankCardsEvents> {
            BankCardsEventsImpl()
        }

        // The params are destructured from the parameters passed at resolution, and resolving
        // without them fails. The UI data mapper is built inline, so each view model gets its own
        // mapper.
        factory<PaymentMethodsViewModel> { (params: PaymentMethodsStartParams) ->
            PaymentMethodsViewModel(
                startParams = params,
                router = get(),
                repo = get(),
                errorUiMapper = get(),
                uiDataMapper = PaymentMethodsUiDataMapper(
                    resourceManager = get(),
                    commonUiBlockMapper = get(),
                    bottomSheetHeaderUiDataMapper = get(),
                    badgeUiMapper = get()
                ),
                commonActionProcessor = get(),
                sberPayResultObserver = get(),
                bankCardsChangeInteractor = get(),
                paymentMethodPublisher = get(),
                paymentCardListPublisher = get(),
                dispatchers = get(),
                coroutineRunner = get(),
                paymentCardEditActionObserver = get(),
                promisedPaymentStateObserver = get(),
                fieldSerializer = get(),
                analytics = get(),
                bankCardsEvents = get()
            )
        }
    }
}
