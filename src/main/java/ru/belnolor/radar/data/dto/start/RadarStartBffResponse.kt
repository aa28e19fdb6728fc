/*
 * Serializable BFF start payload; its context reports through isRadarStarted whether the radar
 * started.
 */
package ru.belnolor.radar.data.dto.start

import kotlinx.serialization.Serializable
import ru.belnolor.common.data.dto.response.payload.BasePayloadResponse

@Serializable
data class RadarStartBffResponse(
    val context: RadarStartContext
) : BasePayloadResponse() {

    @Serializable
    data class RadarStartContext(
        val isRadarStarted: Boolean
    )
}
