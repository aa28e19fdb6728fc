/*
 * Decodes an SduiChip with the class's own generated serializer and returns it unchanged. Its
 * descriptor mirrors that serializer, and it accepts only the discriminator held in TYPE.
 */
package ru.belnolor.core_entity.serializer.sdui

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import ru.belnolor.core_entity.entity.sdui.SduiChip
import ru.belnolor.core_serializer_utils.KDeserializerTyped

class SduiChipDeserializer : KDeserializerTyped<SduiChip> {

    /**
     * This getter has no backing field, so reading it does not depend on the order in which fields
     * are declared.
     */
    override val descriptor: SerialDescriptor
        get() = sduiChipSerializer.descriptor

    private val sduiChipSerializer: KSerializer<SduiChip> = SduiChip.serializer()

    override fun isSuitableDiscriminator(discriminator: String): Boolean {
        return discriminator == TYPE
    }

    /**
     * Nothing here catches decoding errors, so any exception from the generated serializer reaches
     * the caller.
     */
    override fun deserialize(decoder: Decoder): SduiChip {
        val component = decoder.decodeSerializableValue(sduiChipSerializer)

        return component
    }

    private companion object {

        @Deprecated(
            message = "Don't use TYPE directly unless it's really necessary",
            replaceWith = ReplaceWith(
                expression = "SduiChip::class.simpleName!!",
                imports = ["ru.belnolor.core_entity.entity.sdui.SduiChip"]
            )
        )
        const val TYPE: String = "Chip"
    }
}
