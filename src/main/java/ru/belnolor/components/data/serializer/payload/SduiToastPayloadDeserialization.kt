/*
 * Decodes a toast payload whose JSON holds the toast under a data key. A private surrogate class
 * is decoded with its generated serializer, and its one field is then moved into SduiToastPayload.
 */
package ru.belnolor.components.data.serializer.payload

import kotlinx.serialization.Serializable
import kotlinx.serialization.encoding.Decoder

import ru.belnolor.common.data.dto.response.payload.SduiToastPayload
import ru.belnolor.common.data.dto.serializer.payload.PayloadDeserialization
import ru.belnolor.core_entity.entity.sdui.SduiToast

@Suppress("FunctionName")
class SduiToastPayloadDeserialization :
    PayloadDeserialization<SduiToastPayload>(SduiToastPayload::class.qualifiedName.toString()) {
    private val serializer = PayloadSurrogate.serializer()

    /**
     * Mirrors the expected object shape. The data field has no default, so an object without a
     * data key fails to decode.
     */
    @Serializable
    private data class PayloadSurrogate(
        val data: SduiToast,
    )

    override fun deserialize(decoder: Decoder): SduiToastPayload {
        val surrogate = decoder.decodeSerializableValue(serializer)
        return with(surrogate) {
            SduiToastPayload(data = data)
        }
    }

    override val type: String = "SduiToast"
}
