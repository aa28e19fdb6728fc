package ru.belnolor.radar.data.dto.stop

import kotlinx.serialization.Serializable
import ru.belnolor.common.data.dto.response.payload.BasePayloadResponse
import ru.belnolor.radar.data.dto.start.RadarStartMApiResponse
import ru.belnolor.radar.data.serializer.RadarStopResponseKDeserializer

/**
 * The answer to a radar stop in the shape of the backend that served it (RadarBff toggle).
 */
@Serializable(with = RadarStopResponseKDeserializer::class)
sealed class RadarStopResponse {

    data class Bff(val result: BasePayloadResponse) : RadarStopResponse()

    data class MApi(val response: RadarStartMApiResponse) : RadarStopResponse()
}
