/*
 * Keeps command parameters as raw JSON text. deserialize reads the current value as a JsonObject
 * and wraps its string form in CommandParams without mapping any of its fields.
 */
package ru.belnolor.common.data.dto.serializer.payload

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.json.JsonObject
import ru.belnolor.common.data.dto.response.payload.CommandParams
import ru.belnolor.core_serializer_utils.KDeserializer

class CommandParamsDeserializer : KDeserializer<CommandParams> {

    private val serializer: KSerializer<JsonObject> = JsonObject.serializer()
    /**
     * The JsonObject descriptor is reused as it is, with no custom serial name, so the format sees
     * a plain JSON object here.
     */
    override val descriptor: SerialDescriptor = serializer.descriptor

    override fun deserialize(decoder: Decoder): CommandParams {
        val jsonObject = decoder.decodeSerializableValue(serializer)
        return CommandParams(jsonObject.toString())
    }
}
