/*
 * Builds an SduiListItem by decoding a private Surrogate and copying its fields across. In the
 * Surrogate, the "listItem" key holds the ListItem UI model and the optional "action" key is read
 * with ListItemActionDeserializer.
 */
package ru.belnolor.core_entity.serializer.sdui

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.encoding.Decoder
import ru.belnolor.core_entity.entity.deli_kit.components.list_item.ListItem
import ru.belnolor.core_entity.entity.sdui.SduiListItem
import ru.belnolor.core_entity.entity.sdui.action.SduiListItemAction
import ru.belnolor.core_entity.serializer.action.ListItemActionDeserializer
import ru.belnolor.core_serializer_utils.KDeserializer

internal class SduiListItemDeserializer : KDeserializer<SduiListItem> {

    private val surrogateSerializer = Surrogate.serializer()

    /**
     * Exposing the surrogate's descriptor means the format expects the surrogate's keys
     * ("listItem", "action"), not SduiListItem's own property names.
     */
    override val descriptor = surrogateSerializer.descriptor

    override fun deserialize(decoder: Decoder): SduiListItem {
        val surrogate = decoder.decodeSerializableValue(surrogateSerializer)

        return SduiListItem(
            ui = surrogate.ui,
            action = surrogate.action,
        )
    }

    /**
     * A missing "action" key leaves action null, but a missing "listItem" key fails decoding
     * because ui has no default.
     */
    @Serializable
    private data class Surrogate(
        @SerialName("listItem") val ui: ListItem,
        @Serializable(with = ListItemActionDeserializer::class) val action: SduiListItemAction? = null,
    )
}
