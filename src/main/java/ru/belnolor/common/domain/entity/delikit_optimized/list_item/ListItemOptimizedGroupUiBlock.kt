/*
 * Wraps a list of list-item blocks into one UI block that has its own id.
 */
package ru.belnolor.common.domain.entity.delikit_optimized.list_item

import ru.belnolor.common.domain.entity.UiBlock

data class ListItemOptimizedGroupUiBlock(
    override val id: String,
    val items: List<ListItemOptimizedUiBlock>
) : UiBlock(id)
