/*
 * Hands all decoding of a "Faq" module to FaqModule's own serializer and reuses its descriptor, so
 * the schema matches that serializer.
 */
package ru.belnolor.core_entity.serializer.sdui

import kotlinx.serialization.encoding.Decoder
import ru.belnolor.core_entity.entity.sdui.faq.FaqModule
import ru.belnolor.core_serializer_utils.KDeserializerTyped

internal class FaqDeserializer : KDeserializerTyped<FaqModule> {

    private val sduiSerializer = FaqModule.serializer()

    override val descriptor = sduiSerializer.descriptor

    /**
     * The match is exact and case-sensitive, unlike the style lookup in the divider deserializer.
     */
    override fun isSuitableDiscriminator(discriminator: String): Boolean = discriminator == TYPE

    override fun deserialize(decoder: Decoder): FaqModule {
        return decoder.decodeSerializableValue(sduiSerializer)
    }

    private companion object {
        const val TYPE = "Faq"
    }
}
