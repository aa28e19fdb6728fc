/*
 * Deprecated UI block data for a list of rows, each with a title, an optional icon-and-text
 * subtitle, an optional action and a flag hiding its arrow.
 */
package ru.belnolor.account_subscriptions.domain.entity

import ru.belnolor.common.domain.entity.UiBlock
import ru.belnolor.common.domain.entity.UiBlockAction

@Deprecated("")
data class ActionsListItemUiBlock(
    val items: List<ActionListItem>
) : UiBlock() {

    data class ActionListItem(
        val isArrowHidden: Boolean,
        val title: String,
        val subtitle: Subtitle?,
        val action: UiBlockAction?
    )

    data class Subtitle(
        val icon: String,
        val text: String
    )
}
