/*
 * Converts LocalDateTime to and from one ISO-8601 text value, so fields of that type appear as
 * plain strings in serialized data.
 */
package ru.belnolor.rents_long_api.data.network.serializer

import java.time.LocalDateTime
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

class LocalDateTimeSerializer : KSerializer<LocalDateTime> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor(
        LocalDateTime::class.toString(),
        PrimitiveKind.STRING
    )

    /**
     * Parsing throws on text that is not an ISO local date-time, such as one ending in a zone
     * offset.
     */
    override fun deserialize(decoder: Decoder): LocalDateTime = LocalDateTime.parse(decoder.decodeString())

    override fun serialize(encoder: Encoder, value: LocalDateTime) {
        encoder.encodeString(value.toString())
    }
}
