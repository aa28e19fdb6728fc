/*
 * Decodes an SduiListItemGroup from an object whose "items" array is read element by element as
 * SduiListItem values. It accepts only the discriminator "SduiListItemBlock".
 */
package ru.belnolor.core_entity.serializer.sdui

import kotlinx.serialization.Serializable
import kotlinx.serialization.encoding.Decoder
import ru.belnolor.core_entity.entity.sdui.SduiListItem
import ru.belnolor.core_entity.entity.sdui.SduiListItemGroup
import ru.belnolor.core_serializer_utils.KDeserializerTyped

internal class SduiListItemGroupDeserializer : KDeserializerTyped<SduiListItemGroup> {

    private val surrogateSerializer = Surrogate.serializer()

    override val descriptor = surrogateSerializer.descriptor

    override fun isSuitableDiscriminator(discriminator: String): Boolean {
        // The match is exact and case-sensitive, so any other type string, including
        // "SduiListItemGroup", is rejected.
        return discriminator == TYPE
    }

    override fun deserialize(decoder: Decoder): SduiListItemGroup {
        val surrogate = decoder.decodeSerializableValue(surrogateSerializer)
        // An empty items array gives a group with no items, and a missing "items" key fails
        // decoding because the field has no default.
        return SduiListItemGroup(items = surrogate.items)
    }

    @Serializable
    private data class Surrogate(
        val items: List<SduiListItem>,
    )

    private companion object {

        const val TYPE = "SduiListItemBlock"
    }
}
