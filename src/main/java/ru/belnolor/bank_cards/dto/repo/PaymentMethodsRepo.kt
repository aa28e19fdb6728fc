package ru.belnolor.bank_cards.dto.repo

import ru.belnolor.bank_cards.domain.entity.PaymentMethodListData
import ru.belnolor.bank_cards.domain.entity.PaymentMethodStage
import ru.belnolor.common.domain.entity.ToastNotificationUiBlock

/**
 * The payment methods of a stage, choosing one (its toast, if any), and the card actions.
 */
interface PaymentMethodsRepo {

    suspend fun getPaymentMethods(stage: PaymentMethodStage): PaymentMethodListData

    suspend fun changePaymentMethod(paymentType: String, id: Int?): ToastNotificationUiBlock?

    suspend fun removeCard(cardId: String): Any?

    suspend fun getCard(cardId: String): Any?
}
