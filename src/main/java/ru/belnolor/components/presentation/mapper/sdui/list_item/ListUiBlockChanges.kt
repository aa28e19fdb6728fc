package ru.belnolor.components.presentation.mapper.sdui.list_item

/**
 * Block list after a change, plus the item that triggered it; the item state may be null.
 */
data class ListUiBlockChanges(
    val uiBlocks: List<SduiListUiBlock>,
    val itemUiBlockState: ListItemUiBlockState?,
)
