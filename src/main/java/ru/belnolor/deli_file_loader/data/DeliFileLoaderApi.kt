/*
 * Retrofit service that streams a file from a full URL given per call.
 */
package ru.belnolor.deli_file_loader.data

import okhttp3.ResponseBody
import retrofit2.http.GET
import retrofit2.http.Streaming
import retrofit2.http.Url

interface DeliFileLoaderApi {

    @Streaming
    @GET
    suspend fun download(@Url url: String): ResponseBody
}
