/*
 * Retrofit endpoints for POI data: list all pins, fetch one item's details and action, and post
 * that an item was viewed; each call suspends until its reply is parsed.
 */
package ru.belnolor.poi.data.api

import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

import ru.belnolor.poi.data.dto.PoiDetailsResponse
import ru.belnolor.poi.data.dto.PoiViewedInfoResponse
import ru.belnolor.poi.data.dto.PoisResponse

internal interface PoiApi {

   @POST("api/v1/poi/{id}/viewed")
   suspend fun markPoiViewed(@Path("id") id: String): PoiViewedInfoResponse

   @GET("api/v1/poi/{id}")
   suspend fun fetchPoiDetails(@Path("id") id: String): PoiDetailsResponse

   @GET("api/v1/poi")
   suspend fun fetchPois(): PoisResponse
}
