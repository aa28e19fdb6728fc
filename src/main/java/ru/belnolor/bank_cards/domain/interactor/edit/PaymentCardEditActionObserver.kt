/*
 * Read side for card edit actions, delivered as a Flow to its collectors.
 */
package ru.belnolor.bank_cards.domain.interactor.edit

import kotlinx.coroutines.flow.Flow
import ru.belnolor.bank_cards.domain.entity.PaymentCardEditAction

interface PaymentCardEditActionObserver {

    /**
     * Наблюдение экшенов с платежными методами
     */
    fun observe(): Flow<PaymentCardEditAction>
}
