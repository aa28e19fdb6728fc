/*
 * Builds a Koin module for the payment method widget: one shared mapper, a new UI handler per
 * lookup, and a view model that combines widget data supplied by the caller with container
 * dependencies.
 */
package ru.belnolor.bank_cards.di.payment_methods

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.core.module.dsl.factoryOf
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.module
import ru.belnolor.bank_cards.presentation.payment_method.PaymentMethodWidgetUiHandler
import ru.belnolor.bank_cards.presentation.payment_method.PaymentMethodWidgetViewModel
import ru.belnolor.bank_cards.presentation.payment_method.mapper.PaymentMethodWidgetMapper

object PaymentMethodWidgetModule {
    fun createModule(): Module = module {
        registerDefinitions()
    }

    private fun Module.registerDefinitions() {
        // singleOf keeps one mapper for the whole container, while factoryOf below makes a new UI
        // handler on every lookup, so each view model gets its own handler.
        singleOf(::PaymentMethodWidgetMapper)
        factoryOf(::PaymentMethodWidgetUiHandler)

        // The widget data is looked up among the definition parameters by its type
        viewModel { params ->
            PaymentMethodWidgetViewModel(
                widgetData = params.get(),
                uiHandler = get(),
                bankCardsInteractor = get(),
                paymentMethodObserver = get(),
                paymentCardListObserver = get(),
            )
        }
    }
}
