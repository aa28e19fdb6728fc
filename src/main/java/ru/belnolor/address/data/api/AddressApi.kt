/*
 * Retrofit endpoint for address suggestions; each entry of params is sent as a query parameter.
 */
package ru.belnolor.address.data.api

import retrofit2.http.GET
import retrofit2.http.QueryMap
import ru.belnolor.address.data.dto.GetSuggestionsResponseDto

interface AddressApi {

    @GET("api/v2/address/suggestions")
    suspend fun getSuggestions(@QueryMap params: Map<String, String>): GetSuggestionsResponseDto
}
