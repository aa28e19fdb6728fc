/*
 * Decodes a list-item action in two steps. It first reads a surrogate with a type string and an
 * optional action object, then decodes that object as an SduiAction for Tap or an SduiSwitchAction
 * for Switch. An unknown type, a missing action object or a failed inner decode gives null rather
 * than an error.
 */
package ru.belnolor.core_entity.serializer.action

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.serializer
import ru.belnolor.core_entity.entity.sdui.action.SduiAction
import ru.belnolor.core_entity.entity.sdui.action.SduiListItemAction
import ru.belnolor.core_entity.entity.sdui.action.SduiSwitchAction
import ru.belnolor.core_serializer_utils.KDeserializer
import ru.belnolor.core_serializer_utils.extension.asJsonDecoder

class ListItemActionDeserializer : KDeserializer<SduiListItemAction?> {

    private val surrogateSerializer = serializer<Surrogate>()
    override val descriptor = surrogateSerializer.descriptor

    override fun serialize(encoder: Encoder, value: SduiListItemAction?) {
        super.serialize(encoder, value)
    }

    override fun deserialize(decoder: Decoder): SduiListItemAction? {
        // The Json instance comes from the decoder, so inner decodes use the same configuration
        // and serializers module.
        val json = decoder.asJsonDecoder().json
        // Surrogate requires type, so a missing type field fails here instead of falling back to
        // null.
        val surrogate = decoder.decodeSerializableValue(surrogateSerializer)
        val actionType = surrogate.type.toActionType()

        return when (actionType) {
            SurrogateActionType.TAP ->
                decodeSduiAction(json, surrogate.action)?.let { SduiListItemAction.Tap(it) }
                    ?: fallbackAction()
            SurrogateActionType.SWITCH ->
                decodeSduiSwitchAction(json, surrogate.action)?.let { SduiListItemAction.Switch(it) }
                    ?: fallbackAction()
            else -> fallbackAction()
        }
    }

    // Decoding errors are printed and turned into null
    private inline fun <reified T> Json.decode(element: JsonObject): T? {
        return runCatching { decodeFromJsonElement(serializer<T>(), element) }
            .onFailure { print(it.message) }
            .getOrNull()
    }

    private fun decodeSduiAction(json: Json, jsonObject: JsonObject?): SduiAction? {
        return jsonObject?.let { json.decode<SduiAction>(it) }
    }

    private fun decodeSduiSwitchAction(json: Json, jsonObject: JsonObject?): SduiSwitchAction? {
        return jsonObject?.let { json.decode<SduiSwitchAction>(it) }
    }

    /**
     * Every fallback path returns null, so callers must accept a missing action.
     */
    private fun fallbackAction(): SduiListItemAction? = null

    @Serializable
    private enum class SurrogateActionType {
        @SerialName("Tap")
        TAP,

        @SerialName("Switch")
        SWITCH
    }

    /**
     * Matching ignores case and underscores and compares against the enum constant names, not the
     * SerialName values: "tap", "TAP" and "T_a_p" all give TAP, while null or other text gives
     * null.
     */
    private fun String?.toActionType(): SurrogateActionType? {
        return SurrogateActionType.values()
            .firstOrNull { it.name.replace("_", "").equals(this?.replace("_", ""), true) }
    }

    @Serializable
    private data class Surrogate(val type: String, val action: JsonObject? = null)
}
