/*
 * Declares the radar start, stop and status calls and keeps two sets of relative paths for them, a
 * default set and a BFF set.
 */
package ru.belnolor.radar.data.api

import ru.belnolor.radar.data.dto.RadarStatusResponse
import ru.belnolor.radar.data.dto.start.RadarStartRequest
import ru.belnolor.radar.data.dto.start.RadarStartResponse
import ru.belnolor.radar.data.dto.stop.RadarStopResponse

interface RadarApi {

    suspend fun startRadar(body: RadarStartRequest): RadarStartResponse

    suspend fun stopRadar(): RadarStopResponse

    suspend fun getRadarStatus(): RadarStatusResponse

    /**
     * Exposes Endpoint as RadarApi.endpoints so callers can pick a path set.
     */
    companion object {
        val endpoints = Endpoint
    }

    object Endpoint {
        val defaultEndpoint = RadarEndpoint(
            start = "v1/radar/start",
            stop = "v1/radar/stop",
            status = "v1/radar/status"
        )

        /**
         * API versions differ per call, v3, v1 and v2, so each path is kept whole.
         */
        val bffEndpoint = RadarEndpoint(
            start = "api/v3/radar/start",
            stop = "api/v1/radar/stop",
            status = "api/v2/radar/status"
        )
    }
}
