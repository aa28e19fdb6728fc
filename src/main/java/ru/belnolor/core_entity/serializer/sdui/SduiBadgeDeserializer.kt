/*
 * Decodes a badge payload through a private serializable surrogate, then builds an SduiBadge from
 * the surrogate's ui and action fields. The descriptor comes from the surrogate's serializer, so
 * the expected input shape is that of Surrogate. Only the discriminator equal to TYPE is accepted.
 */
package ru.belnolor.core_entity.serializer.sdui

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import ru.belnolor.core_entity.entity.deli_kit.components.badge.Badge
import ru.belnolor.core_entity.entity.sdui.SduiBadge
import ru.belnolor.core_entity.entity.sdui.action.SduiAction
import ru.belnolor.core_entity.serializer.action.ActionDeserializer
import ru.belnolor.core_serializer_utils.KDeserializerTyped

class SduiBadgeDeserializer : KDeserializerTyped<SduiBadge> {

    /**
     * This is a getter with no backing field, so reading it after construction finds
     * surrogateSerializer already set, even though that field is declared below.
     */
    override val descriptor: SerialDescriptor
        get() = surrogateSerializer.descriptor

    private val surrogateSerializer: KSerializer<Surrogate> = Surrogate.serializer()

    override fun isSuitableDiscriminator(discriminator: String): Boolean {
        return discriminator == TYPE
    }

    override fun deserialize(decoder: Decoder): SduiBadge {
        val surrogate: Surrogate = decoder.decodeSerializableValue(surrogateSerializer)

        return SduiBadge(
            ui = surrogate.ui,
            action = surrogate.action
        )
    }

    /**
     * The action is decoded by ActionDeserializer and falls back to null when absent, while ui has
     * no default, so input without ui fails to decode.
     */
    @Serializable
    private data class Surrogate(
        val ui: Badge,
        @Serializable(ActionDeserializer::class)
        val action: SduiAction? = null
    )

    private companion object {

        @Deprecated(
            message = "Don't use TYPE directly unless it's really necessary",
            replaceWith = ReplaceWith(
                expression = "SduiBadge::class.simpleName!!",
                imports = ["ru.belnolor.core_entity.entity.sdui.SduiBadge"]
            )
        )
        const val TYPE: String = "SduiBadge"
    }
}
