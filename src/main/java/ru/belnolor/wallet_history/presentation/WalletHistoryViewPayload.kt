/*
 * Immutable snapshot of the history screen: its state, the offset for the next request, and the
 * end-of-list flag.
 */
package ru.belnolor.wallet_history.presentation

import ru.belnolor.wallet_history.domain.entity.WalletHistoryInfo
import ru.belnolor.wallet_history.domain.screen_state.PaginatedScreenState

data class WalletHistoryViewPayload(
    val screenState: PaginatedScreenState<WalletHistoryInfo>,
    val offset: Int = 0,
    val isLastPage: Boolean = false
)
