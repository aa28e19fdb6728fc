/*
 * Decodes a radar start response into one of two RadarStartResponse shapes, chosen by the RadarBff
 * feature toggle rather than by the JSON content. With the toggle on, the body is read as
 * RadarStartBffResponse and wrapped in Bff. Otherwise it is read as RadarStartMApiResponse and
 * wrapped in MApi.
 */
package ru.belnolor.radar.data.serializer

import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.json.JsonObject

import ru.belnolor.core_serializer_utils.KDeserializer
import ru.belnolor.feature_toggle.domain.entity.Feature
import ru.belnolor.feature_toggle.isEnabled
import ru.belnolor.radar.data.dto.start.RadarStartBffResponse
import ru.belnolor.radar.data.dto.start.RadarStartMApiResponse
import ru.belnolor.radar.data.dto.start.RadarStartResponse

class RadarStartResponseKDeserializer : KDeserializer<RadarStartResponse> {

    /**
     * Describes the value as a JSON object named after RadarStartResponse, borrowing JsonObject's
     * descriptor.
     */
    override val descriptor = SerialDescriptor(
        RadarStartResponse::class.simpleName.orEmpty(),
        JsonObject.serializer().descriptor
    )

    private fun Decoder.deserializeBff() = RadarStartResponse.Bff(
        payload = decodeSerializableValue(RadarStartBffResponse.serializer())
    )

    private fun Decoder.deserializeMApi() = RadarStartResponse.MApi(
        errorResponse = decodeSerializableValue(RadarStartMApiResponse.serializer())
    )

    /**
     * The toggle is read on every call, so switching it changes how the next response is parsed.
     */
    override fun deserialize(decoder: Decoder): RadarStartResponse = when {
        Feature.RadarBff.isEnabled() -> decoder.deserializeBff()
        else -> decoder.deserializeMApi()
    }
}
