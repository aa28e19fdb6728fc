/*
 * Suspending, paged access to currency and bonus transaction history, both taking the same limit,
 * optional offset and optional date range.
 */
package ru.belnolor.wallet_history.domain.repo

import java.util.Date
import ru.belnolor.wallet_history.domain.entity.WalletHistoryInfo

interface WalletHistoryRepo {
    suspend fun getCurrencyTransactions(
        limit: Int,
        offset: Int?,
        fromDate: Date?,
        toDate: Date?,
    ): WalletHistoryInfo

    suspend fun getBonusTransactions(
        limit: Int,
        offset: Int?,
        fromDate: Date?,
        toDate: Date?,
    ): WalletHistoryInfo
}
