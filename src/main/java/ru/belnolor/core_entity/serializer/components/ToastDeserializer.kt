/*
 * Turns a toast object from serialized data into one of three Toast variants. Decoding first reads
 * every field into the private Surrogate. toToastType then picks the variant from the type field,
 * or from size when type is null. deserialize copies only the fields that the chosen variant
 * holds.
 */
package ru.belnolor.core_entity.serializer.components

import kotlinx.serialization.Contextual
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import ru.belnolor.core_entity.entity.common.Icon
import ru.belnolor.core_entity.entity.deli_kit.components.Toast
import ru.belnolor.core_entity.entity.deli_kit.components.ToastButton
import ru.belnolor.core_entity.entity.sdui.action.SduiAction
import ru.belnolor.core_entity.serializer.action.ActionDeserializer
import ru.belnolor.core_serializer_utils.KDeserializer

internal class ToastDeserializer : KDeserializer<Toast> {

    private val surrogateSerializer = Surrogate.serializer()
    /**
     * The descriptor is the surrogate's, so the format sees the surrogate's field layout rather
     * than Toast's.
     */
    override val descriptor: SerialDescriptor = surrogateSerializer.descriptor

    override fun deserialize(decoder: Decoder): Toast {
        val surrogate = decoder.decodeSerializableValue(surrogateSerializer)
        // When both type and size are null, no entry name matches and the result is INFORMATION.
        // For example, "action_icon" and "ActionIcon" both reduce to actionicon and select
        // ACTION_ICON.
        return when (toToastType(surrogate.type ?: surrogate.legacyType ?: "")) {
            // This variant ignores any action or button present in the input.
            SurrogateToastType.INFORMATION -> Toast.Information(
                title = surrogate.title,
                subtitle = surrogate.subtitle,
                icon = surrogate.icon
            )

            SurrogateToastType.ACTION_ICON -> Toast.ActionIcon(
                title = surrogate.title,
                subtitle = surrogate.subtitle,
                icon = surrogate.icon,
                action = surrogate.action
            )

            // The top-level action is dropped here; only the button's own action reaches the
            // result.
            SurrogateToastType.ACTION_BUTTON -> Toast.ActionButton(
                title = surrogate.title,
                subtitle = surrogate.subtitle,
                icon = surrogate.icon,
                button = surrogate.button?.let {
                    // A button without a title yields an empty title string rather than null.
                    ToastButton(title = it.title.orEmpty(), action = it.action)
                }
            )
        }
    }

    // Matches the enum name ignoring underscores and case; unknown values fall back to INFORMATION.
    private fun toToastType(input: String?): SurrogateToastType {
        return SurrogateToastType.entries.firstOrNull {
            it.name.replace("_", "").equals(input?.replace("_", ""), true)
        } ?: SurrogateToastType.INFORMATION
    }

    /**
     * Matching in toToastType uses the Kotlin entry names, so these SerialName values take no part
     * in it.
     */
    @Serializable
    private enum class SurrogateToastType {
        @SerialName("Information") INFORMATION,
        @SerialName("ActionIcon") ACTION_ICON,
        @SerialName("ActionButton") ACTION_BUTTON,
    }

    /**
     * Every field is nullable, so one shape can carry the data of any variant.
     */
    @Serializable
    private data class Surrogate(
        val type: String?,
        @SerialName("size") val legacyType: String?,
        @Contextual val icon: Icon? = null,
        val title: String? = null,
        val subtitle: String? = null,
        val button: Button? = null,
        @Serializable(with = ActionDeserializer::class)
        val action: SduiAction? = null,
    ) {
        @Serializable
        data class Button(
            val title: String?,
            @Serializable(with = ActionDeserializer::class)
            val action: SduiAction? = null,
        )
    }
}
