/*
 * Decodes through a private serializable Surrogate, then copies its title and turns its parameters
 * into JSON text. The parameters may be any JSON value and are not parsed here.
 */
package ru.belnolor.common.data.network.serializer

import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.json.JsonElement
import ru.belnolor.common.domain.entity.analytics.AnalyticsEventData
import ru.belnolor.core_serializer_utils.KDeserializer

/**
 * An analytics event with its parameters kept as JSON text, as AnalyticsEventData holds them.
 */
class AnalyticsEventDataSerializer : KDeserializer<AnalyticsEventData> {

    /**
     * Generated serializer of Surrogate, used both for the descriptor and for decoding.
     */
    private val surrogateSerializer = Surrogate.serializer()

    override val descriptor: SerialDescriptor = surrogateSerializer.descriptor

    override fun deserialize(decoder: Decoder): AnalyticsEventData {
        // The title is required, so a payload without one fails to decode.
        val surrogate = decoder.decodeSerializableValue(surrogateSerializer)
        // For example, parameters {"a":1} become the string {"a":1}, and missing parameters give
        // null.
        return AnalyticsEventData(
            title = surrogate.title,
            parametersJsonString = surrogate.parameters?.toString(),
        )
    }

    @Serializable
    private data class Surrogate(
        val title: String,
        val parameters: JsonElement? = null,
    )
}
