/*
 * Decodes an SduiChipsGroup directly through the class's generated serializer and returns the
 * result as is. The descriptor is read from that same serializer, and isSuitableDiscriminator
 * accepts only the exact TYPE value.
 */
package ru.belnolor.core_entity.serializer.sdui

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import ru.belnolor.core_entity.entity.sdui.SduiChipsGroup
import ru.belnolor.core_serializer_utils.KDeserializerTyped

class SduiChipGroupDeserializer : KDeserializerTyped<SduiChipsGroup> {

    override val descriptor: SerialDescriptor
        get() = sduiChipsGroupSerializer.descriptor

    private val sduiChipsGroupSerializer: KSerializer<SduiChipsGroup> = SduiChipsGroup.serializer()

    /**
     * This is exact, case-sensitive equality: ChipsGroup matches, while chipsGroup or ChipGroup do
     * not.
     */
    override fun isSuitableDiscriminator(discriminator: String): Boolean {
        return discriminator == TYPE
    }

    /**
     * There is no try/catch here, so malformed input fails with whatever exception the generated
     * serializer throws.
     */
    override fun deserialize(decoder: Decoder): SduiChipsGroup {
        val component = decoder.decodeSerializableValue(sduiChipsGroupSerializer)

        return component
    }

    private companion object {

        @Deprecated(
            message = "Don't use TYPE directly unless it's really necessary",
            replaceWith = ReplaceWith(
                expression = "SduiChipsGroup::class.simpleName!!",
                imports = ["ru.belnolor.core_entity.entity.sdui.SduiChipsGroup"]
            )
        )
        const val TYPE: String = "ChipsGroup"
    }

}
