/*
 * Bonus variant of the shared paged history view model. The base class handles paging, screen
 * state and errors, and calls loadPage with the offset it tracks. This class only answers that
 * call by asking the repository for bonus transactions, with PAGE_SIZE as the limit. Its
 * dependencies are passed straight through to the base constructor, and it keeps the repository
 * for itself.
 */
package ru.belnolor.wallet_history.presentation

import ru.belnolor.components.presentation.mapper.ErrorUiMapper
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.wallet_history.domain.entity.WalletHistoryInfo
import ru.belnolor.wallet_history.domain.repo.WalletHistoryRepo
import ru.belnolor.wallet_history.presentation.mapper.WalletHistoryUIDataMapper

class WalletBonusHistoryViewModel(
    override val coroutineRunner: CoroutineRunner,
    private val walletHistoryRepo: WalletHistoryRepo,
    historyUIDataMapper: WalletHistoryUIDataMapper,
    errorMapper: ErrorUiMapper,
): WalletHistoryViewModel(
    coroutineRunner = coroutineRunner,
    historyUIDataMapper = historyUIDataMapper,
    errorMapper = errorMapper,
) {
    /**
     * Requests PAGE_SIZE bonus transactions from offset, with no date
     * filter.
     */
    override suspend fun loadPage(offset: Int): WalletHistoryInfo {
        return walletHistoryRepo.getBonusTransactions(
            limit = PAGE_SIZE,
            offset = offset,
            fromDate = null,
            toDate = null
        )
    }
}
