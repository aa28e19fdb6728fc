/*
 * Holds what the wallet screen renders: header data, an untyped item list, and loading and error
 * flags.
 */
package ru.belnolor.wallet.presentation.common.old

import ru.belnolor.wallet.presentation.common.old.data.OldWalletHeaderUiData

@Deprecated("")
data class OldWalletCommonViewState(
    val walletHeaderUiData: OldWalletHeaderUiData,
    val uiItems: List<Any>,
    val isDataLoading: Boolean,
    val isDataErrorEnabled: Boolean,
)
