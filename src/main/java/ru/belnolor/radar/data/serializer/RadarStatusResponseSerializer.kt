/*
 * Decodes a radar status response that can arrive in either of two wire formats, with the RadarBff
 * feature toggle choosing the format. With the toggle on, the generated serializer of
 * RadarStatusResponse reads the payload as is. With it off, MApi decodes a flat surrogate and maps
 * its radar block into a RadarStatusContext.
 */
package ru.belnolor.radar.data.serializer

import java.time.LocalDateTime
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import ru.belnolor.core_entity.entity.common.LatLon
import ru.belnolor.core_entity.serializer.common.UtcDateTimeSerializer
import ru.belnolor.core_serializer_utils.KDeserializer
import ru.belnolor.feature_toggle.domain.entity.Feature
import ru.belnolor.feature_toggle.isEnabled
import ru.belnolor.radar.data.dto.RadarStatusResponse
import ru.belnolor.radar.entity.SearchArea

internal class RadarStatusResponseSerializer : KDeserializer<RadarStatusResponse> {

    override fun deserialize(decoder: Decoder): RadarStatusResponse {
        return getSerializer().deserialize(decoder)
    }

    /**
     * The toggle is read on every decode, so switching it changes the format used for later
     * responses without recreating this serializer.
     */
    private fun getSerializer(): KSerializer<RadarStatusResponse> {
        return if (Feature.RadarBff.isEnabled()) Bff else MApi
    }

    // Taken once at construction, from whichever serializer is active then
    override val descriptor: SerialDescriptor = getSerializer().descriptor

    private object Bff : KSerializer<RadarStatusResponse> by RadarStatusResponse.generatedSerializer()

    private object MApi : KDeserializer<RadarStatusResponse> {

        private val surrogate = ResponseSurrogate.serializer()

        /**
         * Reuses the surrogate's field layout under the response class's qualified name.
         */
        override val descriptor: SerialDescriptor = SerialDescriptor(
            RadarStatusResponse::class.qualifiedName.orEmpty(), surrogate.descriptor
        )

        override fun deserialize(decoder: Decoder): RadarStatusResponse {
            val responseSurrogate = decoder.decodeSerializableValue(surrogate)
            val radar = responseSurrogate.radar
            // A missing or null radar block gives a null context, and a response is still
            // returned.
            val context = radar?.run {
                // The fields are renamed here: passed becomes stopAt and book becomes isBooked.
                // Title and subtitle are wrapped in StatusDetails, and coordinates with radius
                // become a circular search area.
                RadarStatusResponse.RadarStatusContext(
                    isBooked = isBook,
                    startAt = startAt,
                    stopAt = passed,
                    radarDuration = duration,
                    message = messageBooking,
                    statusDetails = RadarStatusResponse.StatusDetails(title, subtitle),
                    searchArea = SearchArea.Circle(coordinates, radius),
                )
            }
            return RadarStatusResponse(context)
        }

        @Serializable
        data class ResponseSurrogate(@SerialName("radar") val radar: Radar?) {

            /**
             * Book, coordinates, radius, duration and passed are non-null and have no defaults, so
             * decoding fails if any of them is absent.
             */
            @Serializable
            data class Radar(
                @SerialName("book") val isBook: Boolean,
                @SerialName("messageBooking") val messageBooking: String?,
                @SerialName("coordinates") val coordinates: LatLon,
                @SerialName("radius") val radius: Int,
                @SerialName("duration") val duration: Long,
                @SerialName("startAt")
                @Serializable(with = UtcDateTimeSerializer::class)
                val startAt: LocalDateTime?,
                @SerialName("passed") val passed: Double,
                @SerialName("title") val title: String?,
                @SerialName("subtitle") val subtitle: String?,
            )
        }
    }
}
