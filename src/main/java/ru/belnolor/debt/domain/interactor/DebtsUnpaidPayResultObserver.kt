package ru.belnolor.debt.domain.interactor

import kotlinx.coroutines.flow.Flow

/**
 * A null value is allowed by the type; otherwise a Result reports the payment outcome.
 */
interface DebtsUnpaidPayResultObserver {

    fun observePayResult(): Flow<Result<Unit>?>
}
