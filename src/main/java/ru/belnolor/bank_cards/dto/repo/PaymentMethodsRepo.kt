package ru.belnolor.bank_cards.dto.repo

import ru.belnolor.bank_cards.domain.entity.PaymentMethodStage

/**
 * Every result is typed Any?, so callers must cast or ignore what comes back.
 */
interface PaymentMethodsRepo {

    suspend fun saveStage(stage: PaymentMethodStage): Any?

    suspend fun findPaymentMethod(paymentType: String, id: Int?): Any?

    suspend fun removeCard(cardId: String): Any?

    suspend fun getCard(cardId: String): Any?
}
