/*
 * Pairs a list's blocks with the optional state of one item.
 */
package ru.belnolor.components.presentation.mapper.sdui.list_item

import ru.belnolor.common.domain.entity.UiBlock

data class ListUiBlockChanges(
    val uiBlocks: List<UiBlock>,
    val itemUiBlockState: ListItemUiBlockState?,
)
