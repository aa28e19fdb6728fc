package ru.belnolor.wallet.domain.repo

/**
 * Both calls suspend and return nothing, so results arrive through other channels.
 */
interface WalletBonusRepository {
    suspend fun fetchWalletBonus()
    suspend fun fetchBonusStatus()
}
