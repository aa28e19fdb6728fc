/*
 * Groups badges into one block, laid out horizontally or vertically, with a side padding.
 */
package ru.belnolor.common.domain.entity

import ru.belnolor.common.domain.entity.delikit_optimized.BadgeData

data class BadgesUiBlock(
    override val id: String,
    val alignment: Alignment,
    val sidePadding: Int,
    val badges: List<BadgeData>
) : UiBlock(id) {

    /**
     * Only two layouts exist, so a when over them needs no else branch.
     */
    sealed class Alignment {
        data object Horizontal : Alignment()
        data object Vertical : Alignment()
    }
}
