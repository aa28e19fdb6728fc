package ru.belnolor.core_serializer_utils

import kotlinx.serialization.encoding.Encoder

/**
 * A serializer that only reads: writing fails.
 */
interface KDeserializer<T> : kotlinx.serialization.KSerializer<T> {

    override fun serialize(encoder: Encoder, value: T): Unit = throwUnsupportedDeserialization()
}
