/*
 * Declares one Retrofit call that checks the app version for the store named in the query.
 */
package ru.belnolor.settings.data.api

import retrofit2.http.GET
import retrofit2.http.Query
import ru.belnolor.settings.data.dto.update.UpdateAppResponse

interface UpdateAppApi {

    @GET("api/v1/version/check")
    suspend fun checkVersion(
        @Query("store") store: String
    ): UpdateAppResponse

}
