/*
 * Holds what the wallet screen renders: a header variant, list items, and whether content
 * scrolling is disabled.
 */
package ru.belnolor.wallet.presentation.common

import ru.belnolor.util.android.utils.recycler.UiData
import ru.belnolor.wallet.presentation.common.data.WalletHeaderUiData

public data class WalletCommonViewState(
    val walletHeaderUiData: WalletHeaderUiData,
    val uiItems: List<UiData>,
    val isScrollContentDisabled: Boolean,
)
