/*
 * Raw screen state: the duplicates load result and whether input is blocked by the loader.
 */
package ru.belnolor.account_merge.presentation

import ru.belnolor.account_merge.domain.entity.AccountDuplicatesInfo
import ru.belnolor.common.domain.ScreenState

data class MergeAccountsViewPayload(
    val screenState: ScreenState<AccountDuplicatesInfo>,
    val isScreenLocked: Boolean,
)
