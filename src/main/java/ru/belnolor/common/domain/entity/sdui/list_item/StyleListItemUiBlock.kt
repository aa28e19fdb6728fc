/*
 * Names the two list item styles, main and inverted.
 */
package ru.belnolor.common.domain.entity.sdui.list_item

/**
 * Being sealed, a when over it can be exhaustive.
 */
sealed interface StyleListItemUiBlock {
    /** основной стиль */
    data object Main : StyleListItemUiBlock

    /** инвертированный стиль */
    data object Invert : StyleListItemUiBlock
}
