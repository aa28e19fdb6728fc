/*
 * Implements the history repository by turning paging and date arguments into a request, calling
 * the matching API endpoint and mapping the response; both methods share one request mapper and
 * one response mapper.
 */
package ru.belnolor.wallet_history.domain.repo

import java.util.Date
import ru.belnolor.wallet_history.domain.entity.WalletHistoryInfo
import ru.belnolor.wallet_history.data.api.WalletsApi
import ru.belnolor.wallet_history.data.mapper.WalletHistoryRequestMapper
import ru.belnolor.wallet_history.data.mapper.WalletHistoryResponseMapper

internal class WalletHistoryRepoImpl(
    private val walletsApi: WalletsApi,
    private val requestMapper: WalletHistoryRequestMapper,
    private val responseMapper: WalletHistoryResponseMapper,
) : WalletHistoryRepo {

    override suspend fun getCurrencyTransactions(
        limit: Int,
        offset: Int?,
        fromDate: Date?,
        toDate: Date?,
    ): WalletHistoryInfo {
        // The raw API response goes to the response mapper, so callers get the mapped result type
        // rather than the network response.
        val request = requestMapper.createRequest(limit, offset, fromDate, toDate)
        // Suspends on the network call; any exception it throws is not caught here and reaches the
        // caller.
        val response = walletsApi.fetchCurrencyTransactions(request)
        return responseMapper.mapResponse(response)
    }

    override suspend fun getBonusTransactions(
        limit: Int,
        offset: Int?,
        fromDate: Date?,
        toDate: Date?,
    ): WalletHistoryInfo {
        val request = requestMapper.createRequest(limit, offset, fromDate, toDate)
        // Only the endpoint differs from the currency path, so changes to either mapper affect
        // both history kinds.
        val response = walletsApi.fetchBonusTransactions(request)
        return responseMapper.mapResponse(response)
    }

}
