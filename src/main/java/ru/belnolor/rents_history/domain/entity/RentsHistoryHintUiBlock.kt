/*
 * Describes a hint block with an id, a title, an icon URL and an optional action.
 */
package ru.belnolor.rents_history.domain.entity

import ru.belnolor.common.domain.entity.UiBlock
import ru.belnolor.common.domain.entity.UiBlockAction

data class RentsHistoryHintUiBlock(
    override val id: String,
    val title: String,
    val iconUrl: String,
    val action: UiBlockAction?,
) : UiBlock(id)
