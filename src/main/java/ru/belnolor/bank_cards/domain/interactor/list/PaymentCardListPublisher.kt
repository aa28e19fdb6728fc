package ru.belnolor.bank_cards.domain.interactor.list

/**
 * Signals that the payment method list changed, with no payload.
 */
interface PaymentCardListPublisher {

    /**
     * Уведомить об изменении платежных методов
     */
    fun publish()
}
