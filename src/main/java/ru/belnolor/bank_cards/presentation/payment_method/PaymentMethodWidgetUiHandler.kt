/*
 * Holds the widget's screen state in a flow that starts as Loading. showLoading, showCards and
 * showError each replace the whole state, without reading the previous one. openPaymentMethods
 * hands navigation to the router.
 */
package ru.belnolor.bank_cards.presentation.payment_method

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import ru.belnolor.bank_cards.domain.entity.BankCardsInfo
import ru.belnolor.bank_cards.domain.entity.PaymentMethodStage
import ru.belnolor.bank_cards.navigation.PaymentMethodsFeatureRouter
import ru.belnolor.bank_cards.navigation.params.PaymentMethodsStartParams
import ru.belnolor.bank_cards.presentation.payment_method.mapper.PaymentMethodWidgetMapper
import ru.belnolor.bank_cards.ui.payment_method.PaymentMethodWidgetLayoutUiData

internal class PaymentMethodWidgetUiHandler(
    private val mapper: PaymentMethodWidgetMapper,
    private val router: PaymentMethodsFeatureRouter,
) {

    /**
     * Loading is the initial value, so collectors see a loading state before the first load
     * completes.
     */
    private val mutableState = MutableStateFlow<PaymentMethodWidgetLayoutUiData>(
        PaymentMethodWidgetLayoutUiData.Loading
    )
    val stateFlow = mutableState.asStateFlow()

    fun openPaymentMethods(launchStage: PaymentMethodStage) {
        // The destination is always PaymentMethods, and only the stage comes from the caller.
        router.openPaymentMethods(
            PaymentMethodsStartParams(
                stage = launchStage,
                destination = PaymentMethodsStartParams.Destination.PaymentMethods
            )
        )
    }

    fun showCards(
        bankCardsInfo: BankCardsInfo,
        isEditModeEnabled: Boolean,
    ) = mutableState.update {
        // The mapper chooses the layout from the cards and the flag. For example, with no default
        // card and the flag on, it shows AddNewCard.
        mapper.mapToUiData(bankCardsInfo, isEditModeEnabled)
    }

    fun showError() = mutableState.update { PaymentMethodWidgetLayoutUiData.Error }

    fun showLoading() = mutableState.update { PaymentMethodWidgetLayoutUiData.Loading }
}
