/*
 * Declares the Retrofit endpoints for rents history: paged rides and violations lists, ride
 * details, incidents, route and one payment's details. Every method is suspend and returns a
 * nullable response, so callers must handle a null result. Paths without a leading slash resolve
 * against the base URL's path. The incidents path starts with a slash, so it resolves from the
 * host root.
 */
package ru.belnolor.rents_history.data.api

import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query
import ru.belnolor.rents_history.data.dto.HistoryPaymentDetailsResponse
import ru.belnolor.rents_history.data.dto.HistoryPaymentsResponse
import ru.belnolor.rents_history.data.dto.IncidentsResponse
import ru.belnolor.rents_history.data.dto.RideDetailsResponse
import ru.belnolor.rents_history.data.dto.RidesResponse
import ru.belnolor.rents_history.data.dto.RouteResponse

interface RentHistoryApi {

    /**
     * Retrofit leaves out a query parameter whose value is null, so a null page sends no page
     * parameter. The same holds for the optional "at" date in incidents and route.
     */
    @GET("api/v3/profile/rents")
    suspend fun getRides(@Query("page") page: String?): RidesResponse?

    @GET("api/v4/profile/rents/{rentId}")
    suspend fun getRideDetails(
        @Path("rentId") rentId: String,
    ): RideDetailsResponse?

    @GET("/api/v1/profile/rents/{rentId}/incidents")
    suspend fun getIncidents(
        @Path("rentId") rentId: String,
        @Query("at") dateAt: String?,
    ): IncidentsResponse?

    @GET("api/v1/profile/rents/{rentId}/route")
    suspend fun getRoute(
        @Path("rentId") rentId: String,
        @Query("at") dateAt: String?
    ): RouteResponse?

    @GET("api/v1/profile/violations")
    suspend fun getPaymentsHistory(@Query("page") page: String?): HistoryPaymentsResponse?

    @GET("api/v1/profile/violations/{id}")
    suspend fun getPaymentDetails(
        @Path("id") id: String,
        @Query("type") type: String,
    ): HistoryPaymentDetailsResponse?
}
