/*
 * Retrofit endpoint that loads the remote app configuration, possibly as null.
 */
package ru.belnolor.app_config.data.api

import retrofit2.http.GET
import ru.belnolor.app_config.data.dto.ConfigResponse

interface ConfigApi {

    @GET("api/v1/config")
    suspend fun fetchConfig(): ConfigResponse?
}
