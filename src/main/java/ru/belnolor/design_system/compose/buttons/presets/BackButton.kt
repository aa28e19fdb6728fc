/*
 * Renders a left-arrow secondary icon button that passes a Back action to the caller's handler
 * when clicked.
 */
package ru.belnolor.design_system.compose.buttons.presets

import androidx.compose.runtime.Composable
import ru.belnolor.design_system.compose.buttons.SecondaryButtonIconCompose
import ru.belnolor.design_system.compose.common.CommonUiActions
import ru.belnolor.design_system.compose.icon.IconState

@Composable
fun BackButton(
    onAction: (CommonUiActions) -> Unit
) {
    // The handler decides what Back means; the button does no navigation itself.
    SecondaryButtonIconCompose(
        state = IconState.ArrowLeft,
        onClick = { onAction(CommonUiActions.Back) }
    )
}
