/*
 * Drives the payment-method widget. On creation it loads the bank cards and subscribes to two
 * observers, and it reloads each time either of them emits. Every load first sets the loading
 * state. It then shows the mapped cards, or on failure it logs the cause and shows the error
 * state. A click on the item opens the payment-methods screen with the stage taken from the widget
 * data.
 */
package ru.belnolor.bank_cards.presentation.payment_method

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import ru.belnolor.bank_cards.domain.interactor.BankCardsInteractor
import ru.belnolor.bank_cards.domain.interactor.PaymentMethodObserver
import ru.belnolor.bank_cards.domain.interactor.edit.PaymentCardListObserver
import ru.belnolor.bank_cards_ui.presentation.PaymentMethodWidgetData
import ru.belnolor.core.viewmodel.BaseViewModel
import ru.belnolor.util.coroutine.ignoreError
import ru.belnolor.util.coroutine.launchWithStrategy
import timber.log.Timber

internal class PaymentMethodWidgetViewModel(
    private val widgetData: PaymentMethodWidgetData,
    private val uiHandler: PaymentMethodWidgetUiHandler,
    private val bankCardsInteractor: BankCardsInteractor,
    private val paymentMethodObserver: PaymentMethodObserver,
    private val paymentCardListObserver: PaymentCardListObserver
) : BaseViewModel() {

    val state = uiHandler.stateFlow

    init {
        // The first load passes true to the interactor, while reloads from the observers pass
        // false.
        loadBankCards(
            isEditModeEnabled = true
        )
        listenChangePaymentMethods()
    }

    private fun listenChangePaymentMethods() {
        // Both subscriptions live in viewModelScope, so they stop when the view model is cleared.
        paymentMethodObserver.observe()
            .onEach {
                loadBankCards(isEditModeEnabled = false)
            }
            .ignoreError()
            .launchIn(viewModelScope)

        paymentCardListObserver.observe()
            .onEach { loadBankCards(isEditModeEnabled = false) }
            .ignoreError()
            .launchIn(viewModelScope)
    }

    private fun loadBankCards(isEditModeEnabled: Boolean) {
        uiHandler.showLoading()
        viewModelScope.launchWithStrategy(
            block = {
                val bankCardsInfo = bankCardsInteractor.loadCards(isEditModeEnabled)
                uiHandler.showCards(
                    bankCardsInfo = bankCardsInfo,
                    isEditModeEnabled = widgetData.isEditModeEnabled
                )
            },
            onError = { cause ->
                Timber.e(cause)
                uiHandler.showError()
            }
        )
    }

    fun onUiAction(action: PaymentMethodWidgetUiAction) {
        when (action) {
            PaymentMethodWidgetUiAction.ItemClick -> {
                uiHandler.openPaymentMethods(widgetData.launchStage)
            }
        }
    }
}
