/*
 * Write side that publishes card edit actions to their observers.
 */
package ru.belnolor.bank_cards.domain.interactor.edit

import ru.belnolor.bank_cards.domain.entity.PaymentCardEditAction

interface PaymentCardEditActionPublisher {

    /**
     * Публикация экшенов платежного метода
     */
    fun publish(action: PaymentCardEditAction)
}
