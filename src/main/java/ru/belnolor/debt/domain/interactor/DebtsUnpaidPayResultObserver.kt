package ru.belnolor.debt.domain.interactor

import kotlinx.coroutines.flow.Flow
import ru.belnolor.debt.domain.entity.PayResultState

/**
 * Reports each payment's progress and outcome for the debt it pays.
 */
interface DebtsUnpaidPayResultObserver {

    fun observePayResult(): Flow<PayResultState>
}
