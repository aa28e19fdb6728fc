package ru.belnolor.core_serializer_utils

import kotlinx.serialization.encoding.Decoder

/**
 * A serializer that only writes: reading fails.
 */
interface KSerializer<T> : kotlinx.serialization.KSerializer<T> {

    override fun deserialize(decoder: Decoder): T = throwUnsupported()
}
