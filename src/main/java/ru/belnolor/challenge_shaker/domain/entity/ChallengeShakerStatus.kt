/*
 * Describes one shaker challenge by id: its state, an optional icon and prize, tip text, and an
 * optional UI action.
 */
package ru.belnolor.challenge_shaker.domain.entity

import ru.belnolor.common.domain.entity.UiBlockAction
import ru.belnolor.design_system.data.ComponentIcon

data class ChallengeShakerStatus(
    val id: String,
    val state: ChallengeShakerState,
    val icon: ComponentIcon?,
    val prize: ShakerPrize?,
    val tip: String,
    val uiBlockAction: UiBlockAction?,
)
