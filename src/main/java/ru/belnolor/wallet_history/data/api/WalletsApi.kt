/*
 * Retrofit service with two suspending POST calls that share one request body and one response
 * type; they differ only in the endpoint path, currency wallet versus bonus wallet.
 */
package ru.belnolor.wallet_history.data.api

import retrofit2.http.Body
import retrofit2.http.POST
import ru.belnolor.wallet_history.data.dto.WalletHistoryRequestDto
import ru.belnolor.wallet_history.data.dto.WalletHistoryResponseDto

interface WalletsApi {

    @POST("api/v1/wallets/currency/transactions")
    suspend fun fetchCurrencyTransactions(
        @Body body: WalletHistoryRequestDto
    ): WalletHistoryResponseDto

    @POST("api/v1/wallets/bonus/transactions")
    suspend fun fetchBonusTransactions(
        @Body body: WalletHistoryRequestDto
    ): WalletHistoryResponseDto

}
