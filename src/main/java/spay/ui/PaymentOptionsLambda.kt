/*
 * Turns the bonuses response, an applicability flag and the card list into a PaymentOptionsState,
 * which is returned only when the host's canShowOptions() allows it.
 */
package spay.ui

import spay.sdk.domain.model.response.listOfCards.ListOfCardsResponseBody
import spay.sdk.domain.model.response.spasibo.SpasiboBonusesResponseBody

// Lambda для получения параметров оплаты
internal val BonusesHost.paymentOptions: suspend (SpasiboBonusesResponseBody, Boolean, ListOfCardsResponseBody) -> PaymentOptionsState?
    get() = { spasiboBonusesResponseBody, isBonusesApplicable, listOfCardsResponseBody ->
        val orderAmount = listOfCardsResponseBody.orderInfo.orderAmount?.amount ?: 0L
        val availablePoints = if (orderAmount == 0L) {
            // A null order amount counts as 0, so zero or missing amounts use pointsPaymentAmount,
            // while an amount of 500 uses maxPointsAmount.
            spasiboBonusesResponseBody.loyaltyAppInfo.pointsPaymentAmount
        } else {
            spasiboBonusesResponseBody.loyaltyAppInfo.maxPointsAmount
        }
        val paymentOptionsState = PaymentOptionsState(
            availablePoints = availablePoints,
            isBonusesApplicable = isBonusesApplicable,
            isZeroAmount = orderAmount == 0L
        )
        if (canShowOptions()) {
            paymentOptionsState
        } else {
            // Null tells the caller to show no options.
            null
        }
    }
