package spay.ui

import spay.sdk.domain.model.response.listOfCards.ListOfCardsResponseBody.PaymentToolInfo.Tool

/**
 * @param selectedPaymentToolInfo - выбранный способ оплаты
 * @param isBnplEnabled - признак доступности BNPL
 * @param bonuses - Информация о бонусах
 */
internal data class OnPayOnlineAction(
    val selectedPaymentToolInfo: Tool?,
    val isBnplEnabled: Boolean,
    val bonuses: Bonuses?,
) : CheckResult2()
