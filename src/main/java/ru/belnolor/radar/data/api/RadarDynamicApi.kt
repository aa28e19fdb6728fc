/*
 * Declares the Retrofit calls, whose full target comes from a caller-built Uri through @Url rather
 * than from a fixed relative path.
 */
package ru.belnolor.radar.data.api

import android.net.Uri
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Url
import ru.belnolor.radar.data.dto.RadarStatusResponse
import ru.belnolor.radar.data.dto.start.RadarStartRequest
import ru.belnolor.radar.data.dto.start.RadarStartResponse
import ru.belnolor.radar.data.dto.stop.RadarStopResponse

interface RadarDynamicApi {

    @POST
    suspend fun startRadar(
        @Url uri: Uri,
        @Body body: RadarStartRequest
    ): RadarStartResponse

    /**
     * Stop uses POST with no request body.
     */
    @POST
    suspend fun stopRadar(
        @Url uri: Uri
    ): RadarStopResponse

    /**
     * Status is the only call read with GET.
     */
    @GET
    suspend fun getRadarStatus(
        @Url uri: Uri
    ): RadarStatusResponse
}
