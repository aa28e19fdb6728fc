/*
 * Retrofit endpoint that posts an action description and, as a suspending call, returns the
 * restrictions the server reports for it.
 */
package ru.belnolor.restrictions.data.api

import retrofit2.http.Body
import retrofit2.http.POST
import ru.belnolor.restrictions.data.dto.RestrictionListResponse
import ru.belnolor.restrictions.data.dto.RestrictionsRequest

interface RestrictionsApi {

    @POST("api/v2/car-action-restrictions")
    suspend fun getRestrictions(@Body body: RestrictionsRequest): RestrictionListResponse
}
