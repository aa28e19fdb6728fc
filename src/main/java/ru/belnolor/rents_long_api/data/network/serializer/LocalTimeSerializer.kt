/*
 * Converts LocalTime to and from ISO-8601 text, so time fields appear as plain strings.
 */
package ru.belnolor.rents_long_api.data.network.serializer

import java.time.LocalTime
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

class LocalTimeSerializer : KSerializer<LocalTime> {
    /**
     * A STRING primitive descriptor makes formats write the value bare rather than as an object.
     */
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor(
        LocalTime::class.toString(),
        PrimitiveKind.STRING
    )

    /**
     * Accepts what toString emits, such as 10:15 when seconds are zero or 10:15:30; other text
     * makes parse throw.
     */
    override fun deserialize(decoder: Decoder): LocalTime = LocalTime.parse(decoder.decodeString())

    override fun serialize(encoder: Encoder, value: LocalTime) {
        encoder.encodeString(value.toString())
    }
}
