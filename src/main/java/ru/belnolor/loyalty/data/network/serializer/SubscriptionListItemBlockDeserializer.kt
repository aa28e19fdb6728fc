/*
 * Decodes a list-item block module, accepted only under the discriminator "ListItemBlock". Both
 * decoding and the descriptor come from the module's generated serializer.
 */
package ru.belnolor.loyalty.data.network.serializer

import kotlinx.serialization.encoding.Decoder
import ru.belnolor.core_serializer_utils.KDeserializerTyped
import ru.belnolor.loyalty.domain.entity.sdui.ListItemBlockModule

class SubscriptionListItemBlockDeserializer : KDeserializerTyped<ListItemBlockModule> {

    private companion object {
        const val TYPE = "ListItemBlock"
    }

    private val sduiSerializer = ListItemBlockModule.serializer()

    override val descriptor = sduiSerializer.descriptor

    /**
     * A discriminator such as "ListItem" or "listitemblock" returns false, because only the exact
     * constant matches.
     */
    override fun isSuitableDiscriminator(discriminator: String) = discriminator == TYPE

    override fun deserialize(decoder: Decoder): ListItemBlockModule {
        return decoder.decodeSerializableValue(sduiSerializer)
    }
}
