/*
 * Single shared UiData object that the history mapper places as a stub row.
 */
package ru.belnolor.wallet_history.presentation.data

import ru.belnolor.util.android.utils.recycler.UiData

object WalletHistoryLoadingStubUIData
    : UiData
