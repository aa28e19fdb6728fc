/*
 * Turns a JSON object of action details into ActionDetailsJson. When the object has a header or a
 * title, the whole object is kept as raw JSON text; otherwise the result is Empty. The descriptor
 * is a primitive string, and serializing writes the value's toString as a string.
 */
package ru.belnolor.core_entity.serializer.action

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.jsonObject
import ru.belnolor.core_entity.entity.sdui.action.ActionDetailsJson
import ru.belnolor.core_entity.entity.sdui.action.ActionDetailsJson.Data
import ru.belnolor.core_entity.entity.sdui.action.ActionDetailsJson.Empty
import ru.belnolor.core_serializer_utils.extension.asJsonDecoder

class ActionDetailsDeserializer : KSerializer<ActionDetailsJson> {

    override val descriptor: SerialDescriptor
        get() = PrimitiveSerialDescriptor("ActionDetailsJson", PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: ActionDetailsJson) {
        val jsonDetails = value.toString()
        encoder.encodeString(jsonDetails)
    }

    override fun deserialize(decoder: Decoder): ActionDetailsJson {
        // Needs a JSON decoder, and the element must be an object, since jsonObject rejects other
        // element kinds.
        val jsonElement = decoder.asJsonDecoder().decodeJsonElement()
        val jsonObject = jsonElement.jsonObject
        if (!jsonObject.containsKey(FIELD_HEADER) && !jsonObject.containsKey(
                FIELD_TITLE
            )
        ) {
            return Empty
        }
        // The object is kept as serialized text, including all its other keys.
        val jsonDetails = jsonElement.toString()
        return Data(jsonDetails)
    }

    private companion object {
        const val FIELD_HEADER = "header"
        const val FIELD_TITLE = "title"
    }
}
