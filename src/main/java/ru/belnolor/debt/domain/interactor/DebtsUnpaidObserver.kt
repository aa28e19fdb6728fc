package ru.belnolor.debt.domain.interactor

import kotlinx.coroutines.flow.Flow

/**
 * Emits whether unpaid debts remain, after each load and each payment.
 */
interface DebtsUnpaidObserver {

    fun observeUnpaid(): Flow<Boolean>
}
