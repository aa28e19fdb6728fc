/*
 * Holds a billing block of UI blocks, which GroupUiBlock can nest under an optional title.
 */
package ru.belnolor.rents_history.domain.entity

import ru.belnolor.common.domain.entity.UiBlock

data class RentsHistoryBillingUiBlock(
    override val id: String,
    val items: List<UiBlock>,
) : UiBlock(id) {
    data class GroupUiBlock(val title: String?, val items: List<UiBlock>) : UiBlock()
}
