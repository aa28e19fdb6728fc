/*
 * Decodes a marketing hint response by first reading a surrogate whose optional hint field stays
 * raw JSON, then converting that JSON to a DTO with Gson and mapping it to the domain entity. It
 * only decodes; encoding throws.
 */
package ru.belnolor.marketing_hint.data.api.serializer

import com.google.gson.Gson
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonObject
import ru.belnolor.common.data.dto.response.BaseResponse
import ru.belnolor.marketing_hint.data.dto.MarketingHintDto
import ru.belnolor.marketing_hint.data.mapper.MarketingHintMapper
import ru.belnolor.marketing_hint.domain.entity.MarketingHint

class MarketingHintDeserializer(
    private val gson: Gson,
    private val marketingHintMapper: MarketingHintMapper
) : KSerializer<MarketingHint> {

    /**
     * Generated serializer for the surrogate; its descriptor also shapes this serializer's own
     * descriptor.
     */
    private val surrogateSerializer = ResponseSurrogate.serializer()

    /**
     * Reuses the surrogate's structure under the domain class's qualified name, so decoding reads
     * the surrogate's fields.
     */
    override val descriptor: SerialDescriptor =
        SerialDescriptor(MarketingHint::class.qualifiedName.toString(), surrogateSerializer.descriptor)

    override fun deserialize(decoder: Decoder): MarketingHint {
        // If the payload has no hint field, the default leaves hint null.
        val surrogate = decoder.decodeSerializableValue(surrogateSerializer)
        // The hint payload is re-parsed with Gson; a missing or unmappable hint yields Empty.
        return surrogate.hint?.toString()?.let { jsonString ->
            gson.fromJson(jsonString, MarketingHintDto::class.java)?.let { marketingHintDto ->
                marketingHintMapper.map(marketingHintDto)
            }
        } ?: MarketingHint.Empty
    }

    override fun serialize(encoder: Encoder, value: MarketingHint) {
        // error() throws IllegalStateException, so any attempt to encode a MarketingHint fails.
        error("Класс используется только для десериализации.")
    }

    @Serializable
    private data class ResponseSurrogate(val hint: JsonObject? = null) : BaseResponse()
}
