/*
 * Encodes a RadarStartRequest in one of two wire formats, chosen by the RadarBff feature toggle.
 * One format is the request's own generated serializer, and the other is a flat parameter object
 * built in MApi. The toggle is read on every serialize call, but the descriptor is fixed once,
 * when the serializer is constructed. Both the outer class and MApi hand decoding to the base
 * interface's deserialize.
 */
package ru.belnolor.radar.data.serializer

import java.time.LocalDateTime
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.Serializable
import kotlinx.serialization.SerialName
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import ru.belnolor.rents_long_api.data.network.serializer.LocalDateTimeSerializer
import ru.belnolor.core_serializer_utils.KSerializer
import ru.belnolor.feature_toggle.isEnabled
import ru.belnolor.feature_toggle.domain.entity.Feature
import ru.belnolor.radar.data.dto.start.RadarStartRequest
import ru.belnolor.radar.entity.SearchArea

internal class RadarStartRequestSerializer : KSerializer<RadarStartRequest> {

    override val descriptor: SerialDescriptor

    init {
        // The descriptor follows whichever format the toggle selected at construction and is not
        // recomputed later.
        descriptor = getSerializer().descriptor
    }

    override fun deserialize(decoder: Decoder): RadarStartRequest = super.deserialize(decoder)

    override fun serialize(encoder: Encoder, value: RadarStartRequest) {
        getSerializer().serialize(encoder, value)
    }

    // The request format depends on whether the radar BFF feature is enabled.
    private fun getSerializer(): kotlinx.serialization.KSerializer<RadarStartRequest> =
        if (Feature.RadarBff.isEnabled()) Bff else MApi

    /**
     * Delegates every member to the generated serializer, so this format mirrors the request's own
     * structure.
     */
    private object Bff : kotlinx.serialization.KSerializer<RadarStartRequest> by RadarStartRequest.generatedSerializer()

    private object MApi : KSerializer<RadarStartRequest> {

        @Serializable
        private data class RadarStartParamsDto(
            val lat: Double?,
            val lon: Double?,
            val radius: Int?,
            @Serializable(LocalDateTimeSerializer::class)
            @SerialName("start_at") val startAt: LocalDateTime?,
            val duration: Long?,
            @SerialName("book") val isAutoBookEnabled: Boolean?,
            val options: List<String>?,
            val carTypes: List<Long>?,
            val destinationRegionIds: List<Long>?,
        )

        /**
         * Reuses the DTO's field layout under the request's qualified name, so the descriptor
         * matches what serialize writes.
         */
        @OptIn(ExperimentalSerializationApi::class)
        override val descriptor: SerialDescriptor = SerialDescriptor(
            RadarStartRequest::class.qualifiedName ?: "",
            RadarStartParamsDto.serializer().descriptor,
        )

        override fun deserialize(decoder: Decoder): RadarStartRequest = super.deserialize(decoder)

        override fun serialize(encoder: Encoder, value: RadarStartRequest) {
            /**
             * Flattens the search area: lat and lon come from its center, and radius only from a
             * Circle, otherwise null; a circle of radius 500 yields radius 500. Option and
             * car-type lists become their value fields, region ids become Long, and null lists
             * stay null.
             */
            encoder.encodeSerializableValue(
                RadarStartParamsDto.serializer(),
                RadarStartParamsDto(
                    lat = value.searchArea.center.lat,
                    lon = value.searchArea.center.lon,
                    radius = (value.searchArea as? SearchArea.Circle)?.radius,
                    startAt = value.startAt,
                    duration = value.durationSec,
                    isAutoBookEnabled = value.isBooking,
                    options = value.options?.map { it.value },
                    carTypes = value.carTypes?.map { it.value },
                    destinationRegionIds = value.regionIds?.map { it.toLong() },
                ),
            )
        }
    }
}
