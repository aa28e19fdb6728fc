/*
 * Bundles the wallet screen's raw inputs: the nullable screen data and balance, separate loading
 * flags for each, and layout measurements including font scale.
 */
package ru.belnolor.wallet.presentation.common.old

import ru.belnolor.wallet.domain.WalletBalance
import ru.belnolor.wallet.domain.entity.WalletScreenData

@Deprecated("")
data class OldWalletCommonViewPayload(
    val walletScreenData: WalletScreenData?,
    val walletBalance: WalletBalance?,
    val isBalanceLoading: Boolean,
    val isWalletDataLoading: Boolean,
    val statusBarHeight: Int,
    val rootHeight: Int,
    val headerHeight: Int,
    val fontScale: Float,
) {
    /**
     * True while either source is loading; a loaded balance with screen data still loading gives
     * true.
     */
    val isLoading: Boolean
        get() = isBalanceLoading || isWalletDataLoading

    /**
     * Depends only on both objects being non-null, not on the loading flags, so a payload can be
     * loading and ready at once.
     */
    val isReady: Boolean
        get() = walletScreenData != null && walletBalance != null
}
