/*
 * Declares suspending calls: one loads unpaid debts, and one pays a debt by nullable entityId and
 * params.
 */
package ru.belnolor.debt.domain.interactor

import ru.belnolor.debt.domain.entity.DebtsUnpdaidData
import ru.belnolor.debt.domain.entity.PayResultData

interface DebtsUnpaidInteractor {

    suspend fun loadUnpaidDebts(): DebtsUnpdaidData

    suspend fun payDebt(
        entityId: String?,
        params: String
    ): PayResultData
}
