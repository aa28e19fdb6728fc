/*
 * Decodes a server-driven banner module by handing the decoder to the module's generated
 * serializer, and accepts only the discriminator string "Banner".
 */
package ru.belnolor.loyalty.data.network.serializer

import kotlinx.serialization.encoding.Decoder
import ru.belnolor.core_serializer_utils.KDeserializerTyped
import ru.belnolor.loyalty.domain.entity.sdui.SubscriptionBannerModule

class SubscriptionBannerDeserializer : KDeserializerTyped<SubscriptionBannerModule> {

    private companion object {
        const val TYPE = "Banner"
    }

    private val sduiSerializer = SubscriptionBannerModule.serializer()

    override val descriptor = sduiSerializer.descriptor

    /**
     * This is an exact, case-sensitive match, so any other value is rejected, including one that
     * differs only in case.
     */
    override fun isSuitableDiscriminator(discriminator: String) = discriminator == TYPE

    override fun deserialize(decoder: Decoder): SubscriptionBannerModule {
        return decoder.decodeSerializableValue(sduiSerializer)
    }
}
