/*
 * Maps the discriminator "Carousel" to the carousel module type and decodes it with the module's
 * generated serializer. One field holds that serializer for both the descriptor and decoding.
 */
package ru.belnolor.loyalty.data.network.serializer

import kotlinx.serialization.encoding.Decoder
import ru.belnolor.core_serializer_utils.KDeserializerTyped
import ru.belnolor.loyalty.domain.entity.sdui.SubscriptionCarouselModule

class SubscriptionCarouselDeserializer : KDeserializerTyped<SubscriptionCarouselModule> {

    private companion object {
        const val TYPE = "Carousel"
    }

    /**
     * It is created once per instance and shared by descriptor and deserialize.
     */
    private val sduiSerializer = SubscriptionCarouselModule.serializer()

    override val descriptor = sduiSerializer.descriptor

    override fun isSuitableDiscriminator(discriminator: String) = discriminator == TYPE

    override fun deserialize(decoder: Decoder): SubscriptionCarouselModule {
        return decoder.decodeSerializableValue(sduiSerializer)
    }
}
