package ru.belnolor.core_entity.entity.common

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import ru.belnolor.core_entity.serializer.common.ColorDeserializer

/**
 * Encoding and decoding always go through ColorDeserializer, so the wire format differs from a
 * bare Int field.
 */
@Serializable(with = ColorDeserializer::class)
data class Color(
    val value: Int
) {
    companion object {
        /**
         * Returns a fresh ColorDeserializer instance on each call.
         */
        fun serializer(): KSerializer<Color> = ColorDeserializer()
    }
}
