package ru.belnolor.bank_cards.domain.interactor

import ru.belnolor.bank_cards.domain.entity.PaymentMethodChangedData

/**
 * Write side of payment method changes, paired with PaymentMethodObserver.
 */
fun interface PaymentMethodPublisher {
    /**
     * Сообщает об изменении выбранного платежного метода
     */
    fun publish(value: PaymentMethodChangedData)
}
