/*
 * Sealed state of one list item block: either left as it is, or with a toggle that now holds the
 * carried newValue.
 */
package ru.belnolor.components.presentation.mapper.sdui.list_item

import ru.belnolor.common.domain.entity.sdui.list_item.SduiListItemUiBlock

sealed class ListItemUiBlockState(open val uiBlock: SduiListItemUiBlock) {

    data class NotChanged(override val uiBlock: SduiListItemUiBlock) : ListItemUiBlockState(uiBlock)

    data class UpdatedToggle(
        override val uiBlock: SduiListItemUiBlock,
        val newValue: Boolean,
    ) : ListItemUiBlockState(uiBlock)

}
