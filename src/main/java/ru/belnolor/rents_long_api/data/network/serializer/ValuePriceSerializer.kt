/*
 * Unwraps a price sent as an object with a single value field into a plain string, so
 * {"value":"1500"} decodes to "1500"; encoding always throws.
 */
package ru.belnolor.rents_long_api.data.network.serializer

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal class ValuePriceSerializer : KSerializer<String> {

    private val surrogateSerializer = PriceSurrogate.serializer()

    override val descriptor = SerialDescriptor("ValuePrice", surrogateSerializer.descriptor)

    /**
     * value is non-nullable in the surrogate, so a missing or null value field makes decoding fail
     * instead of returning null.
     */
    override fun deserialize(decoder: Decoder): String = decoder.decodeSerializableValue(surrogateSerializer).value

    override fun serialize(encoder: Encoder, value: String) {
        error("Класс используется только для десериализации.")
    }

    @Serializable
    private data class PriceSurrogate(
        val value: String,
    )
}
