/*
 * Fun interface for observing payment method change data, so a lambda can implement it.
 */
package ru.belnolor.bank_cards.domain.interactor

import kotlinx.coroutines.flow.Flow
import ru.belnolor.bank_cards.domain.entity.PaymentMethodChangedData

fun interface PaymentMethodObserver {

    /**
     * Наблюдает изменения данных платежного метода
     */
    fun observe(): Flow<PaymentMethodChangedData>
}
