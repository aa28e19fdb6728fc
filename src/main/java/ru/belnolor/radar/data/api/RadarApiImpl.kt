/*
 * Carries out each RadarApi call through RadarDynamicApi with a full URI built per request. For
 * every call it reads the feature toggle and picks the matching base URL and path set. A path
 * selector passed as a function reference then takes the start, stop or status path from that set.
 */
package ru.belnolor.radar.data.api

import android.net.Uri
import ru.belnolor.core_network.provider.ApiUrlProvider
import ru.belnolor.feature_toggle.domain.entity.Feature
import ru.belnolor.feature_toggle.isEnabled
import ru.belnolor.radar.data.dto.RadarStatusResponse
import ru.belnolor.radar.data.dto.start.RadarStartRequest
import ru.belnolor.radar.data.dto.start.RadarStartResponse
import ru.belnolor.radar.data.dto.stop.RadarStopResponse

class RadarApiImpl(
    private val dynamicApi: RadarDynamicApi,
    private val urlProvider: ApiUrlProvider,
    private val bffServiceName: String
) : RadarApi {

    // Base URL and endpoint set both depend on the RadarBff feature toggle
    private fun buildUri(block: (RadarEndpoint) -> String): Uri {
        // Read once so that base URL and path set always come from the same toggle value.
        val isBffEnabled = Feature.RadarBff.isEnabled()
        val baseUrl = when {
            isBffEnabled -> urlProvider.getBffServiceUrl(bffServiceName)
            else -> urlProvider.apiUrl
        }
        val endpoint = if (isBffEnabled) RadarApi.endpoints.bffEndpoint
        else RadarApi.endpoints.defaultEndpoint

        // block is one of the getXxxPath selectors below.
        val path = block(endpoint)

        // appendEncodedPath keeps the slashes in the path, so "v1/radar/start" is added as three
        // segments after the base URL's own path.
        return Uri.parse(baseUrl)
            .buildUpon()
            .appendEncodedPath(path)
            .build()
    }

    /**
     * Passed as function references to buildUri so that each call picks its path from whichever
     * set is active.
     */
    private fun getStartPath(endpoint: RadarEndpoint): String {
        return endpoint.start
    }

    private fun getStopPath(endpoint: RadarEndpoint): String {
        return endpoint.stop
    }

    private fun getStatusPath(endpoint: RadarEndpoint): String {
        return endpoint.status
    }

    override suspend fun startRadar(body: RadarStartRequest): RadarStartResponse {
        return dynamicApi.startRadar(
            uri = buildUri(::getStartPath),
            body = body
        )
    }

    override suspend fun stopRadar(): RadarStopResponse {
        return dynamicApi.stopRadar(
            uri = buildUri(::getStopPath)
        )
    }

    override suspend fun getRadarStatus(): RadarStatusResponse {
        return dynamicApi.getRadarStatus(
            uri = buildUri(::getStatusPath)
        )
    }
}
