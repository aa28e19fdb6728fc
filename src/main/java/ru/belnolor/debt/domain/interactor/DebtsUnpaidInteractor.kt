package ru.belnolor.debt.domain.interactor

/**
 * Loads unpaid debts and pays one by entity id with opaque params.
 */
interface DebtsUnpaidInteractor {

    suspend fun loadUnpaidDebts()

    suspend fun payDebt(
        entityId: String,
        params: String
    )
}
