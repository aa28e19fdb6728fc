/*
 * Converts between LocalDateTime in the device's default zone and UTC text. deserialize parses the
 * string, falling back to a parse without an offset that is read as UTC, then shifts the result to
 * the system zone. serialize does the reverse shift and formats the value with an offset.
 */
package ru.belnolor.core_entity.serializer.common

import java.time.LocalDateTime
import java.time.OffsetDateTime
import java.time.ZoneId
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Local date-time of the device on one side, UTC ISO-8601 text on the wire ("2024-03-05T11:30:00Z").
 * Text without an offset is taken as UTC.
 */
class UtcDateTimeSerializer : KSerializer<LocalDateTime> {

    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor(UtcDateTimeSerializer::class.java.name, PrimitiveKind.STRING)

    override fun deserialize(decoder: Decoder): LocalDateTime {
        val text = decoder.decodeString()
        // OffsetDateTime.parse rejects text without an offset, such as "2024-03-05T11:30:00". The
        // fallback then reads it as 11:30 UTC, and if that parse also fails, its exception
        // propagates.
        val utc = runCatching { OffsetDateTime.parse(text) }
            .getOrElse { LocalDateTime.parse(text).atOffset(ZoneOffset.UTC) }
        // With a system zone of UTC+3, for example, "2024-03-05T11:30:00Z" comes back as 14:30
        // local time.
        return utc.atZoneSameInstant(ZoneId.systemDefault()).toLocalDateTime()
    }

    override fun serialize(encoder: Encoder, value: LocalDateTime) {
        val utc = value.atZone(ZoneId.systemDefault()).withZoneSameInstant(ZoneOffset.UTC)
        // Formatting an instant at offset UTC writes the offset as "Z".
        encoder.encodeString(DateTimeFormatter.ISO_OFFSET_DATE_TIME.format(utc))
    }
}
