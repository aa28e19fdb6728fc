/*
 * Decodes a payload of type "ModularSheet" into ModularSheetPayload in two steps. It first decodes
 * a private surrogate whose data field is read by ModularSheetJsonSerializer, then copies that
 * field into the payload.
 */
package ru.belnolor.components.data.serializer.payload

import kotlinx.serialization.Serializable
import kotlinx.serialization.encoding.Decoder
import ru.belnolor.common.data.dto.response.payload.ModularSheetPayload
import ru.belnolor.common.data.dto.serializer.payload.PayloadDeserialization
import ru.belnolor.common.data.network.serializer.ModularSheetJsonSerializer
import ru.belnolor.common.domain.entity.ModularSheetJson

internal class ModularSheetPayloadDeserialization :
    PayloadDeserialization<ModularSheetPayload>(ModularSheetPayload::class.simpleName.toString()) {

    /**
     * PayloadDeserializerHelper uses this string as the key that selects this strategy for a
     * payload's type.
     */
    override val type: String = "ModularSheet"

    private val surrogateSerializer = PayloadSurrogate.serializer()

    override fun deserialize(decoder: Decoder): ModularSheetPayload {
        // The surrogate serializer is created once in the field above and reused on every decode.
        val surrogate: PayloadSurrogate = decoder.decodeSerializableValue(surrogateSerializer)
        return ModularSheetPayload(data = surrogate.data)
    }

    // Поле data декодируется кастомным сериализатором ModularSheetJsonSerializer
    @Serializable
    private data class PayloadSurrogate(
        @Serializable(with = ModularSheetJsonSerializer::class)
        val data: ModularSheetJson
    )
}
