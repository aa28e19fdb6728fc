/*
 * Decodes a toast action into one of two SduiToastAction variants, Icon or Button, chosen by the
 * payload's type string. The nested action is decoded by ActionDeserializer and handed to the
 * chosen variant unchanged. Type resolution goes through SurrogateActionType by constant name, and
 * an unrecognised type makes deserialize return null instead of throwing.
 */
package ru.belnolor.core_entity.serializer.action

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import ru.belnolor.core_entity.entity.sdui.action.SduiAction
import ru.belnolor.core_entity.entity.sdui.action.SduiToastAction
import ru.belnolor.core_serializer_utils.KDeserializer

internal class ToastActionDeserializer : KDeserializer<SduiToastAction?> {
    private val surrogateSerializer: KSerializer<Surrogate> = Surrogate.serializer()
    override val descriptor: SerialDescriptor = surrogateSerializer.descriptor

    override fun deserialize(decoder: Decoder): SduiToastAction? {
        val surrogate = decoder.decodeSerializableValue(surrogateSerializer)
        return surrogate.type.toActionType()?.let { type ->
            when (type) {
                SurrogateActionType.ICON -> SduiToastAction.Icon(action = surrogate.action)
                SurrogateActionType.BUTTON -> SduiToastAction.Button(action = surrogate.action)
            }
        } ?: fallbackAction()
    }

    override fun serialize(encoder: Encoder, value: SduiToastAction?) {
        super.serialize(encoder, value)
    }

    @Serializable
    private data class Surrogate(
        val type: String,
        @Serializable(with = ActionDeserializer::class)
        val action: SduiAction? = null
    )

    @Serializable
    private enum class SurrogateActionType {
        /**
         * toActionType compares constant names, not these serial names; "Icon" still matches ICON
         * only because that comparison ignores case.
         */
        @SerialName("Icon")
        ICON,

        @SerialName("Button")
        BUTTON
    }

    private fun fallbackAction(): SduiToastAction? {
        return null
    }

    private fun String?.toActionType(): SurrogateActionType? {
        // Underscores are removed on both sides and case is ignored, so "button", "BUTTON" and
        // "Bu_tton" all resolve to BUTTON.
        return SurrogateActionType.values().find {
            it.name.replace("_", "")
                .equals(this?.replace("_", ""), true)
        }
    }
}
