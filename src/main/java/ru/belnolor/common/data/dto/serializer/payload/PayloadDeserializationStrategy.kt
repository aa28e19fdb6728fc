/*
 * Deserialization strategy for a PayloadData subtype that also exposes a type string.
 */
package ru.belnolor.common.data.dto.serializer.payload

import kotlinx.serialization.DeserializationStrategy
import ru.belnolor.common.data.dto.response.payload.PayloadData

interface PayloadDeserializationStrategy<V : PayloadData> : DeserializationStrategy<V> {

    val type: String
}
