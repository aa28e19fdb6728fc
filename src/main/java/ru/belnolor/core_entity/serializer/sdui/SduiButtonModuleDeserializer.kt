/*
 * Decodes an SduiButtonModule by handing the decoder straight to the class's generated serializer
 * and returning the result without reshaping it. The descriptor reuses that serializer's
 * descriptor, and only the discriminator equal to TYPE is accepted.
 */
package ru.belnolor.core_entity.serializer.sdui

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import ru.belnolor.core_entity.entity.sdui.SduiButtonModule
import ru.belnolor.core_serializer_utils.KDeserializerTyped

class SduiButtonModuleDeserializer : KDeserializerTyped<SduiButtonModule> {

    /**
     * This getter has no backing field, so it never reads sduiSerializer before that field is
     * initialised.
     */
    override val descriptor: SerialDescriptor
        get() = sduiSerializer.descriptor

    private val sduiSerializer: KSerializer<SduiButtonModule> = SduiButtonModule.serializer()

    /**
     * The comparison is exact and case-sensitive, so only the string SduiButton matches.
     */
    override fun isSuitableDiscriminator(discriminator: String): Boolean {
        return discriminator == TYPE
    }

    override fun deserialize(decoder: Decoder): SduiButtonModule {
        val component: SduiButtonModule = decoder.decodeSerializableValue(sduiSerializer)

        return component
    }

    private companion object {

        @Deprecated(
            message = "Don't use TYPE directly unless it's really necessary",
            replaceWith = ReplaceWith(
                expression = "SduiButtonModule::class.simpleName!!",
                imports = ["ru.belnolor.core_entity.entity.sdui.SduiButtonModule"]
            )
        )
        const val TYPE: String = "SduiButton"
    }

}
