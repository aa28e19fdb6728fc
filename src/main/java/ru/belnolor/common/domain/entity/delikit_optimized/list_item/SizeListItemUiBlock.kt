/*
 * Lists the three list-item sizes as singleton objects; Big is the list item's default.
 */
package ru.belnolor.common.domain.entity.delikit_optimized.list_item

sealed interface SizeListItemUiBlock {
    object Big : SizeListItemUiBlock
    object Medium : SizeListItemUiBlock
    object Small : SizeListItemUiBlock
}
