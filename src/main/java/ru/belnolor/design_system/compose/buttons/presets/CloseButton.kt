/*
 * Renders a close-icon secondary button that passes a Close action to the caller's handler when
 * clicked.
 */
package ru.belnolor.design_system.compose.buttons.presets

import androidx.compose.runtime.Composable
import ru.belnolor.design_system.compose.buttons.SecondaryButtonIconCompose
import ru.belnolor.design_system.compose.common.CommonUiActions
import ru.belnolor.design_system.compose.icon.IconState

@Composable
fun CloseButton(
    onAction: (CommonUiActions) -> Unit
) {
    // Takes the same handler type as BackButton, so one callback can serve both presets.
    SecondaryButtonIconCompose(
        state = IconState.Close,
        onClick = { onAction(CommonUiActions.Close) }
    )
}
