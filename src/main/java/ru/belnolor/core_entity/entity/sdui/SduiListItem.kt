/*
 * Pairs a ListItem, read from the serialized key "listItem", with an optional SduiListItemAction.
 */
package ru.belnolor.core_entity.entity.sdui

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import ru.belnolor.core_entity.entity.deli_kit.components.list_item.ListItem
import ru.belnolor.core_entity.entity.sdui.action.SduiListItemAction
import ru.belnolor.core_entity.serializer.action.ListItemActionDeserializer

/**
 * The action is decoded by ListItemActionDeserializer rather than the default serializer, and
 * falls back to null when the field is absent.
 */
@Serializable
data class SduiListItem(
    @SerialName("listItem")
    val ui: ListItem,
    @Serializable(with = ListItemActionDeserializer::class)
    val action: SduiListItemAction? = null,
)
