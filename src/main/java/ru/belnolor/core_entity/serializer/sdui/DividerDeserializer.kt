/*
 * Decodes a divider module for the "Divider" or "SduiDivider" types. It reads an optional style
 * string through a private surrogate and maps it onto one of two divider kinds. A missing or
 * unknown style falls back to Space.
 */
package ru.belnolor.core_entity.serializer.sdui

import kotlinx.serialization.Serializable
import kotlinx.serialization.encoding.Decoder
import ru.belnolor.core_entity.entity.sdui.Divider
import ru.belnolor.core_serializer_utils.KDeserializerTyped

internal class DividerDeserializer : KDeserializerTyped<Divider> {

    private val surrogateSerializer = Surrogate.serializer()

    override val descriptor = surrogateSerializer.descriptor

    override fun isSuitableDiscriminator(discriminator: String): Boolean =
        discriminator == TYPE || discriminator == TYPE_SDUI

    override fun deserialize(decoder: Decoder): Divider {
        val module = decoder.decodeSerializableValue(surrogateSerializer)
        val style = module.style
        // Style names are matched ignoring underscores and case
        val styled = Style.entries.find { it.name.replace("_", "").equals(style?.replace("_", ""), true) }
            ?: return DEFAULT_DIVIDER

        // The when covers every Style entry, so a new entry needs its own branch here.
        return when (styled) {
            Style.LINE -> Divider.Line
            Style.SPACE -> Divider.Space
        }
    }

    private enum class Style {
        LINE,
        SPACE
    }

    @Serializable
    private data class Surrogate(
        val style: String?
    )

    private companion object {
        const val TYPE = "Divider"
        const val TYPE_SDUI = "SduiDivider"
        private val DEFAULT_DIVIDER = Divider.Space
    }
}
