/*
 * Base for payload deserializers that fixes the descriptor to JsonObject's shape under the given
 * serialName, leaving deserialize and type to subclasses.
 */
package ru.belnolor.common.data.dto.serializer.payload

import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.json.JsonObject
import ru.belnolor.common.data.dto.response.payload.PayloadData

abstract class PayloadDeserialization<V : PayloadData>(
    serialName: String,
) : PayloadDeserializationStrategy<V> {
    final override val descriptor: SerialDescriptor =
        SerialDescriptor(
            serialName,
            JsonObject.serializer().descriptor,
        )
}
