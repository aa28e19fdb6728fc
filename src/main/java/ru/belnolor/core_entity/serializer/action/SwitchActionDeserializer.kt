/*
 * Decodes a switch action into SduiSwitchAction by first reading a private surrogate shape, then
 * resolving its string actionId against the SwitchActionId enum. When no enum constant matches,
 * deserialize returns null instead of throwing, so unknown ids in the payload are dropped rather
 * than failing the whole parse.
 */
package ru.belnolor.core_entity.serializer.action

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import ru.belnolor.core_entity.entity.AnalyticsEvent
import ru.belnolor.core_entity.entity.sdui.action.SduiSwitchAction
import ru.belnolor.core_entity.entity.sdui.action.SwitchActionId
import ru.belnolor.core_serializer_utils.KDeserializer

internal class SwitchActionDeserializer : KDeserializer<SduiSwitchAction?> {
    private val surrogateSerializer: KSerializer<Surrogate> = Surrogate.serializer()
    /**
     * The descriptor comes from the surrogate, so the decoder expects the surrogate's field names,
     * including the renamed analytics key.
     */
    override val descriptor: SerialDescriptor = surrogateSerializer.descriptor

    override fun deserialize(decoder: Decoder): SduiSwitchAction? {
        val surrogate = decoder.decodeSerializableValue(surrogateSerializer)
        // Only the id lookup decides between building an action and returning null; analyticsEvent
        // is passed through unchanged and may itself be null.
        return surrogate.actionId.toSwitchActionId()
            ?.let { id ->
                SduiSwitchAction(
                    actionId = id,
                    analyticsEvent = surrogate.analyticsEvent,
                )
            } ?: fallbackAction()
    }

    override fun serialize(encoder: Encoder, value: SduiSwitchAction?) {
        super.serialize(encoder, value)
    }

    @Serializable
    private data class Surrogate(
        val actionId: String,
        @SerialName("analyticsEventsWithParameters")
        val analyticsEvent: AnalyticsEvent? = null,
    )

    private fun fallbackAction(): SduiSwitchAction? {
        return null
    }

    /**
     * Both sides lose every underscore and case is ignored, so "fooBar", "FOO_BAR" and "foo_bar"
     * would all resolve to a constant named FOO_BAR; a null receiver matches nothing.
     */
    private fun String?.toSwitchActionId(): SwitchActionId? {
        return SwitchActionId.values().find {
            it.name.replace("_", "")
                .equals(this?.replace("_", ""), true)
        }
    }
}
