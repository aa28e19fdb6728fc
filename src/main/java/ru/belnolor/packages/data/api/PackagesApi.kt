/*
 * Retrofit service for packages. A GET returns the package list and a POST creates a client
 * package. Both are suspend functions that return the parsed response body.
 */
package ru.belnolor.packages.data.api

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import ru.belnolor.packages.data.dto.ClientPackageRequest
import ru.belnolor.packages.data.dto.ClientPackageResponse
import ru.belnolor.packages.data.dto.PackagesResponse

interface PackagesApi {

    @GET("api/v1/packages")
    suspend fun getPackages(): PackagesResponse

    @POST("api/v1/client-packages")
    suspend fun createClientPackage(
        @Body request: ClientPackageRequest
    ): ClientPackageResponse

    /**
     * This empty companion lets extension functions be declared on PackagesApi.Companion.
     */
    companion object
}
