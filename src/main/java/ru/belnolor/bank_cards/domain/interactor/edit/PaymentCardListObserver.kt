package ru.belnolor.bank_cards.domain.interactor.edit

import kotlinx.coroutines.flow.Flow

/**
 * Emits Unit as a bare "list changed" signal; collectors must reload data themselves.
 */
interface PaymentCardListObserver {

    /**
     * Наблюдение изменений списка платежных методов
     */
    fun observe(): Flow<Unit>
}
