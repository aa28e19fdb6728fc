/*
 * SDUI module serialized under the name ListItemBlock. It holds an optional ItemsGroup of
 * ListItems and an optional badge that defaults to null.
 */
package ru.belnolor.loyalty.domain.entity.sdui

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import ru.belnolor.core_entity.entity.deli_kit.components.list_item.ListItem
import ru.belnolor.core_entity.entity.sdui.SduiModule
import ru.belnolor.loyalty.domain.entity.StylizedBadge

@Serializable
@SerialName("ListItemBlock")
data class ListItemBlockModule(
    val listItemBlock: ItemsGroup?,
    val badge: StylizedBadge? = null,
) : SduiModule {

    /**
     * Nested wrapper for the items. Because items has no default, its key is required in input
     * even when its value is null.
     */
    @Serializable
    data class ItemsGroup(
        val items: List<ListItem>?,
    )
}
