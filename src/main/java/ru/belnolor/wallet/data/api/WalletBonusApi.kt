/*
 * Declares Retrofit suspend calls that read the bonus wallet screen and switch bonus use on or
 * off.
 */
package ru.belnolor.wallet.data.api

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import ru.belnolor.common.data.dto.response.PayloadErrorResponse
import ru.belnolor.wallet.data.dto.BonusUsingStateRequestDto
import ru.belnolor.wallet.data.dto.WalletScreenResponse

interface WalletBonusApi {

    @GET("api/v1/wallets/bonus")
    suspend fun getBonus(): WalletScreenResponse

    /**
     * The state goes in the request body, as {"enableBonusUsage": true} when Gson converts it.
     */
    @POST("api/v1/wallets/bonus/using-bonuses")
    suspend fun updateBonusUsing(
        @Body state: BonusUsingStateRequestDto
    ): PayloadErrorResponse
}
