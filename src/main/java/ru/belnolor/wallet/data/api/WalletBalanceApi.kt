/*
 * Declares the wallet balance endpoints for Retrofit: three reads and one activation POST, each a
 * suspend call whose path is relative to the client's base URL.
 */
package ru.belnolor.wallet.data.api

import retrofit2.http.GET
import retrofit2.http.POST
import ru.belnolor.common.data.dto.response.NotificationErrorResponse
import ru.belnolor.wallet.data.dto.WalletBalanceResponse
import ru.belnolor.wallet.data.dto.WalletPromisedPaymentResponseDto
import ru.belnolor.wallet.data.dto.WalletScreenResponse

interface WalletBalanceApi {

    @GET("api/v1/wallets")
    suspend fun getWallets(): WalletBalanceResponse

    @GET("api/v1/wallets/promised-payment")
    suspend fun getPromisedPayment(): WalletPromisedPaymentResponseDto

    @GET("api/v1/wallets/currency")
    suspend fun getCurrency(): WalletScreenResponse

    /**
     * Sends no body; the outcome comes back as a NotificationErrorResponse.
     */
    @POST("api/v1/wallets/promised-payment/activate")
    suspend fun activatePromisedPayment(): NotificationErrorResponse
}
