/*
 * Declares the Retrofit suspend call that fetches the profile rating coefficient pricing.
 */
package ru.belnolor.rating.data.api

import retrofit2.http.GET
import ru.belnolor.rating.data.dto.RideMinutesResponseDto

interface RatingApi {

    @GET("api/v1/profile/rating/coefficient-pricing")
    suspend fun getCoefficientPricing(): RideMinutesResponseDto
}
