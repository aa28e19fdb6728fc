/*
 * Groups a header, a divider flag, and lists of content and action blocks.
 */
package ru.belnolor.common.domain.entity

data class TitledDetails(
    val headerBlock: HeaderUiBlock,
    val divider: Boolean,
    val contentBlocks: List<UiBlock>,
    val actionsBlocks: List<UiBlock>
)
