/*
 * A suspending update that sets whether bonus usage is enabled.
 */
package ru.belnolor.wallet.domain.repo

interface BonusStateRepository {
    suspend fun updateBonusUsageEnabled(isBonusUsageEnabled: Boolean)
}
