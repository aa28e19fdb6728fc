/*
 * Declares the Retrofit call that fetches car info by vehicle number.
 */
package ru.belnolor.maas.data

import retrofit2.http.GET
import retrofit2.http.Query

interface MaasApi {

    @GET("api/v2/maas/car-info")
    suspend fun getMaasInfo(
        @Query("vehicleNumber") vehicleNumber: String
    ): MaasInfoResponse
}
