package ru.belnolor.wallet.domain.repo

import ru.belnolor.wallet.domain.entity.WalletDetailsData
import ru.belnolor.wallet.domain.entity.WalletScreenData

/**
 * The bonus screen's data: the old screen form and the details form.
 */
interface WalletBonusRepository {
    suspend fun fetchWalletBonus(): WalletScreenData
    suspend fun fetchBonusStatus(): WalletDetailsData
}
