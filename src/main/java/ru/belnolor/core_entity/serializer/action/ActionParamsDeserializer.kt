/*
 * Reads any JSON object and wraps its serialized text in ActionParams, so the parameters stay as
 * raw JSON; the descriptor is borrowed from the JsonObject serializer.
 */
package ru.belnolor.core_entity.serializer.action

import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonObject
import ru.belnolor.core_entity.entity.sdui.action.ActionParams
import ru.belnolor.core_serializer_utils.KDeserializer

internal class ActionParamsDeserializer : KDeserializer<ActionParams> {

    private val serializer = JsonObject.serializer()

    override val descriptor: SerialDescriptor = serializer.descriptor

    override fun serialize(encoder: Encoder, value: ActionParams) {
        super.serialize(encoder, value)
    }

    override fun deserialize(decoder: Decoder): ActionParams {
        // A value that is not a JSON object fails in the JsonObject serializer rather than being
        // wrapped.
        return ActionParams(
            decoder.decodeSerializableValue(serializer)
                .toString()
        )
    }
}
