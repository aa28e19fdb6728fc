/*
 * Declares the Retrofit call that posts a promo code to the older activation path; its deprecation
 * message names the loyalty apply path that replaces it.
 */
package ru.belnolor.promocode.data.api

import retrofit2.http.Body
import retrofit2.http.POST
import ru.belnolor.promocode.data.dto.PromocodeActivationRequest
import ru.belnolor.promocode.data.dto.PromocodeActivationResponse

internal interface PromocodeApi {

    @POST("api/v1/promo-code/activate")
    @Deprecated(
        message = "Use loyalty/v1/bff/promo-code/apply",
    )
    suspend fun activate(@Body body: PromocodeActivationRequest): PromocodeActivationResponse
}
