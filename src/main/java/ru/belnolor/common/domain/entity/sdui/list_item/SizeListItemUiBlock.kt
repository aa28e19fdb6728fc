package ru.belnolor.common.domain.entity.sdui.list_item

/**
 * Sealed, so a `when` over sizes is exhaustive without an else branch; Big is the default size.
 */
sealed interface SizeListItemUiBlock {
    /** размер - большой */
    data object Big : SizeListItemUiBlock

    /** размер - средний */
    data object Medium : SizeListItemUiBlock

    /** размер - маленький */
    data object Small : SizeListItemUiBlock
}
