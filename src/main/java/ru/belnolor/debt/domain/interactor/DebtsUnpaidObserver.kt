package ru.belnolor.debt.domain.interactor

import kotlinx.coroutines.flow.Flow

import ru.belnolor.debt.domain.entity.UnpaidEntityResult

/**
 * Emits the latest unpaid result; null is allowed by the type.
 */
interface DebtsUnpaidObserver {

    fun observeUnpaid(): Flow<UnpaidEntityResult?>
}
