/*
 * Serializes strings under a primitive string descriptor in URL-encoded form. Serialize
 * percent-encodes as UTF-8 and deserialize decodes it, so values round-trip.
 */
package ru.belnolor.common.utils

import java.net.URLDecoder
import java.net.URLEncoder
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object EncodedStringSerializer : KSerializer<String> {

    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("EncodedString", PrimitiveKind.STRING)

    override fun deserialize(decoder: Decoder): String {
        // Decoding also turns "+" into a space and throws IllegalArgumentException on malformed
        // percent sequences.
        return URLDecoder.decode(decoder.decodeString(), "UTF-8")
    }

    override fun serialize(encoder: Encoder, value: String) {
        // Uses form encoding, so "a b&c" is written as "a+b%26c".
        encoder.encodeString(URLEncoder.encode(value, "UTF-8"))
    }
}
