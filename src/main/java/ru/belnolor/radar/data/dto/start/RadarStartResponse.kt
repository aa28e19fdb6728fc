package ru.belnolor.radar.data.dto.start

import kotlinx.serialization.Serializable
import ru.belnolor.radar.data.serializer.RadarStartResponseKDeserializer

/**
 * The answer to a radar start in the shape of the backend that served it (RadarBff toggle).
 */
@Serializable(with = RadarStartResponseKDeserializer::class)
sealed class RadarStartResponse {

    data class Bff(val payload: RadarStartBffResponse) : RadarStartResponse()

    data class MApi(val errorResponse: RadarStartMApiResponse) : RadarStartResponse()
}
