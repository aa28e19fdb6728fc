package ru.belnolor.core_entity.entity.common

import kotlinx.serialization.Serializable
import ru.belnolor.core_entity.serializer.common.ColorDeserializer

/**
 * Encoding and decoding always go through ColorDeserializer, so the wire format differs from a
 * bare Int field. The plugin's Color.serializer() returns a fresh ColorDeserializer on each call.
 */
@Serializable(with = ColorDeserializer::class)
data class Color(
    val value: Int
)
