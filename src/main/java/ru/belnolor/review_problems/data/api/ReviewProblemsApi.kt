/*
 * Retrofit call that fetches problem suggestions, sending each map entry as a query parameter.
 */
package ru.belnolor.review_problems.data.api

import retrofit2.http.GET
import retrofit2.http.QueryMap
import ru.belnolor.review_problems.data.dto.ReviewSuggestionsResponse

internal interface ReviewProblemsApi {

    @GET("api/v1/problems/suggestions")
    suspend fun getSuggestions(@QueryMap params: Map<String, String>): ReviewSuggestionsResponse
}
