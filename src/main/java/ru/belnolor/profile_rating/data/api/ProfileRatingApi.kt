/*
 * Declares the Retrofit endpoints for the profile rating: loading the rating, loading one widget's
 * details by identifier, and reading or deleting the rating changes. Each call is a suspend
 * function, so it must run inside a coroutine.
 */
package ru.belnolor.profile_rating.data.api

import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Path

import ru.belnolor.common.data.dto.response.BaseResponse
import ru.belnolor.profile_rating.data.dto.ProfileRatingDto
import ru.belnolor.profile_rating.data.dto.ProfileRatingWidgetDetailsDto
import ru.belnolor.rating.data.dto.ProfileRatingChangesDto

interface ProfileRatingApi {
    @GET("api/v2/profile/rating")
    suspend fun fetchProfileRating(): ProfileRatingDto

    @GET("api/v1/profile/rating/widgets/{identifier}")
    suspend fun fetchWidgetDetails(
        @Path("identifier") id: String,
    ): ProfileRatingWidgetDetailsDto

    @GET("api/v2/profile/rating/changes")
    suspend fun fetchRatingChanges(): ProfileRatingChangesDto

    @DELETE("api/v2/profile/rating/changes")
    suspend fun deleteRatingChanges(): BaseResponse
}
