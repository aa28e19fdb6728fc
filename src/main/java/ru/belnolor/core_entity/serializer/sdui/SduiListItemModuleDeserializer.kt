/*
 * Decodes an object whose "sduiListItem" field holds an SduiListItem, via a private surrogate, and
 * wraps that item in a SduiListItemModule. The surrogate's serializer supplies both the descriptor
 * and the decoding, so the two always describe the same field layout.
 */
package ru.belnolor.core_entity.serializer.sdui

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import ru.belnolor.core_entity.entity.sdui.SduiListItem
import ru.belnolor.core_entity.entity.sdui.SduiListItemModule
import ru.belnolor.core_serializer_utils.KDeserializerTyped

internal class SduiListItemModuleDeserializer : KDeserializerTyped<SduiListItemModule> {

    @Serializable
    private data class Surrogate(
        @SerialName("sduiListItem")
        val item: SduiListItem,
    )

    private val surrogateSerializer = Surrogate.serializer()
    override val descriptor: SerialDescriptor = surrogateSerializer.descriptor

    /**
     * Matches only the exact, case-sensitive string "SduiListItem".
     */
    override fun isSuitableDiscriminator(discriminator: String): Boolean =
        discriminator == TYPE

    override fun deserialize(decoder: Decoder): SduiListItemModule {
        // The item has no default value, so input lacking "sduiListItem" fails here rather than
        // producing an empty module.
        val surrogate = decoder.decodeSerializableValue(surrogateSerializer)
        return SduiListItemModule(surrogate.item)
    }

    private companion object {

        const val TYPE = "SduiListItem"
    }
}
