/*
 * Serializable model pairing a ListItem, decoded with its own serializer, with an optional action
 * decoded by ActionDeserializer.
 */
package ru.belnolor.loyalty.domain.entity

import kotlinx.serialization.Serializable
import ru.belnolor.core_entity.entity.deli_kit.components.list_item.ListItem
import ru.belnolor.core_entity.entity.sdui.action.SduiAction
import ru.belnolor.core_entity.serializer.action.ActionDeserializer

@Serializable
data class InfoListItem(
    val item: ListItem,

    @Serializable(with = ActionDeserializer::class)
    val action: SduiAction? = null,
)
