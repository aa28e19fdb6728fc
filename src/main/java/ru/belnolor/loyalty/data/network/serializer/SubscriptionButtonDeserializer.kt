/*
 * Decodes a button module through its generated serializer. The descriptor comes from that same
 * serializer, so the shape it advertises matches what deserialize reads.
 */
package ru.belnolor.loyalty.data.network.serializer

import kotlinx.serialization.encoding.Decoder
import ru.belnolor.core_serializer_utils.KDeserializerTyped
import ru.belnolor.loyalty.domain.entity.sdui.ButtonModule

class SubscriptionButtonDeserializer : KDeserializerTyped<ButtonModule> {

    private companion object {
        const val TYPE = "Button"
    }

    private val sduiSerializer = ButtonModule.serializer()

    override val descriptor = sduiSerializer.descriptor

    override fun isSuitableDiscriminator(discriminator: String) = discriminator == TYPE

    /**
     * Nothing is transformed here: the result is exactly what the generated serializer produces.
     */
    override fun deserialize(decoder: Decoder): ButtonModule {
        return decoder.decodeSerializableValue(sduiSerializer)
    }
}
