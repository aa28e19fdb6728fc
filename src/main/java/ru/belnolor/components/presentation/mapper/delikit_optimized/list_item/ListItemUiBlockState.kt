/*
 * Tells whether a list item block stayed unchanged or had its switch set to a new value.
 */
package ru.belnolor.components.presentation.mapper.delikit_optimized.list_item

import ru.belnolor.common.domain.entity.delikit_optimized.list_item.ListItemOptimizedUiBlock

sealed class ListItemUiBlockState(open val uiBlock: ListItemOptimizedUiBlock) {

    data class NotChanged(
        override val uiBlock: ListItemOptimizedUiBlock,
    ) : ListItemUiBlockState(uiBlock)

    /**
     * newValue holds the switch state the block now has.
     */
    data class UpdatedSwitch(
        override val uiBlock: ListItemOptimizedUiBlock,
        val newValue: Boolean,
    ) : ListItemUiBlockState(uiBlock)
}
