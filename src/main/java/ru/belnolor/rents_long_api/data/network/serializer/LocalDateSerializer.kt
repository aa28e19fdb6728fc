/*
 * Maps LocalDate to a single string value, so formats treat it as a primitive and not as an
 * object.
 */
package ru.belnolor.rents_long_api.data.network.serializer

import java.time.LocalDate
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Reads and writes ISO-8601 dates, e.g. "2024-03-05".
 */
class LocalDateSerializer : KSerializer<LocalDate> {
    /**
     * The serial name comes from the KClass's toString, for example "class java.time.LocalDate".
     */
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor(
        LocalDate::class.toString(),
        PrimitiveKind.STRING
    )

    /**
     * parse accepts only the plain date form and throws DateTimeParseException on any other text,
     * such as a value that includes a time.
     */
    override fun deserialize(decoder: Decoder): LocalDate = LocalDate.parse(decoder.decodeString())

    override fun serialize(encoder: Encoder, value: LocalDate) {
        encoder.encodeString(value.toString())
    }
}
