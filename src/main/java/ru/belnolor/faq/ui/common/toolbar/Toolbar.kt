/*
 * Draws a fixed-height row with a back button on the left and, when showSearch is set, a search
 * button on the right. Each tap is passed to the caller as a ToolbarAction. The composable keeps
 * no state, so the caller decides what Back and Search do.
 */
package ru.belnolor.faq.ui.common.toolbar

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import ru.belnolor.design_system.compose.buttons.SecondaryButtonIconCompose
import ru.belnolor.design_system.compose.icon.IconState

@Composable
fun Toolbar(
    onAction: (ToolbarAction) -> Unit,
    modifier: Modifier = Modifier,
    showSearch: Boolean = true
) {
    // SpaceBetween pushes the two buttons to opposite ends. When showSearch is false, only the
    // back button is left, at the start of the row.
    Row(
        modifier = modifier
            .height(32.dp)
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        SecondaryButtonIconCompose(
            state = IconState.ArrowLeft,
            onClick = {
                onAction(ToolbarAction.Back)
            }
        )

        if (showSearch) {
            SecondaryButtonIconCompose(
                state = IconState.Search,
                onClick = {
                    onAction(ToolbarAction.Search)
                }
            )
        }
    }
}
