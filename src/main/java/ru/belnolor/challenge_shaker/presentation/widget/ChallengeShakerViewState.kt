/*
 * Describes what the shaker widget shows: a visibility flag plus an icon, tip text and button
 * bubble, each nullable.
 */
package ru.belnolor.challenge_shaker.presentation.widget

import ru.belnolor.deli_ui_kit.button.ActionButtonBubble
import ru.belnolor.design_system.data.ComponentIcon
import ru.belnolor.util.android.data.CharSequenceString

data class ChallengeShakerViewState(
    val visible: Boolean,
    val icon: ComponentIcon?,
    val tip: CharSequenceString?,
    val bubble: ActionButtonBubble?,
)
