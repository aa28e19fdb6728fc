/*
 * Pairs a list of UI blocks with the state of one changed item, or null.
 */
package ru.belnolor.components.presentation.mapper.delikit_optimized.list_item

import ru.belnolor.common.domain.entity.UiBlock

data class ListUiBlockChanges(
    val uiBlocks: List<UiBlock>,
    val itemUiBlockState: ListItemUiBlockState?,
)
