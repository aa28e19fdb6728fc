/*
 * Gives two list-item styles as singleton objects; Main is the list item's default.
 */
package ru.belnolor.common.domain.entity.delikit_optimized.list_item

sealed interface StyleListItemUiBlock {
    object Invert : StyleListItemUiBlock
    object Main : StyleListItemUiBlock
}
