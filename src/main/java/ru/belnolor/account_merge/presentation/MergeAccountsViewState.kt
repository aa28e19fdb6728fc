/*
 * UI-ready state mapped from the payload: screen data (possibly null) and loader visibility.
 */
package ru.belnolor.account_merge.presentation

import ru.belnolor.account_merge.presentation.data.MergeAccountsUiData

data class MergeAccountsViewState(
    val screenUiData: MergeAccountsUiData?,
    val isEnabledLockLoader: Boolean,
)
