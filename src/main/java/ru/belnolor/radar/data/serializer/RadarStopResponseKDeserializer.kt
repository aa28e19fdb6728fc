/*
 * Decodes a radar stop response, taking its shape from the RadarBff feature toggle at each call
 * rather than from the JSON itself. With the toggle on, the body becomes Bff holding a
 * BasePayloadResponse. Otherwise it becomes MApi, read with the same RadarStartMApiResponse
 * serializer that the start response uses.
 */
package ru.belnolor.radar.data.serializer

import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.json.JsonObject

import ru.belnolor.common.data.dto.response.payload.BasePayloadResponse
import ru.belnolor.core_serializer_utils.KDeserializer
import ru.belnolor.feature_toggle.domain.entity.Feature
import ru.belnolor.feature_toggle.isEnabled
import ru.belnolor.radar.data.dto.start.RadarStartMApiResponse
import ru.belnolor.radar.data.dto.stop.RadarStopResponse

class RadarStopResponseKDeserializer : KDeserializer<RadarStopResponse> {

    /**
     * Named after RadarStopResponse and shaped like JsonObject's descriptor.
     */
    override val descriptor = SerialDescriptor(
        RadarStopResponse::class.simpleName.orEmpty(),
        JsonObject.serializer().descriptor
    )

    private fun Decoder.deserializeBff() = RadarStopResponse.Bff(
        result = decodeSerializableValue(BasePayloadResponse.serializer())
    )

    private fun Decoder.deserializeMApi() = RadarStopResponse.MApi(
        response = decodeSerializableValue(RadarStartMApiResponse.serializer())
    )

    override fun deserialize(decoder: Decoder): RadarStopResponse = when {
        Feature.RadarBff.isEnabled() -> decoder.deserializeBff()
        else -> decoder.deserializeMApi()
    }
}
