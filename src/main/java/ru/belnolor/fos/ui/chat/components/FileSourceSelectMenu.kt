/*
 * Shows a dropdown that lists every SourceMenuItem entry as a row with its title text and a
 * trailing icon, with dividers between rows. Nothing is handled here: dismissing sends
 * ChatAction.CloseMenu and tapping a row sends ChatAction.SourceSelected with that item.
 * Visibility follows the expanded parameter alone, so the caller must change it when these actions
 * arrive. MenuItem turns one item's string and icon resources into a single row.
 */
package ru.belnolor.fos.ui.chat.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Divider
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview

import ru.belnolor.design_system.compose.theme.AppTheme
import ru.belnolor.fos.presentation.chat.SourceMenuItem
import ru.belnolor.fos.ui.chat.ChatAction

@Composable
fun FileSourceSelectMenu(
    expanded: Boolean,
    onAction: (ChatAction) -> Unit,
    modifier: Modifier = Modifier,
) {
    DropdownMenu(
        expanded = expanded,
        onDismissRequest = { onAction(ChatAction.CloseMenu) },
        modifier = modifier.background(AppTheme.colors.background),
    ) {
        // Rows follow the enum's declaration order; with three entries, indices 0 and 1 pass index
        // < 2, giving three rows and two dividers.
        val items = SourceMenuItem.entries
        items.forEachIndexed { index, item ->
            MenuItem(
                item = item,
                onItemClick = { onAction(ChatAction.SourceSelected(it)) },
            )
            // Separator between items, none after the last one
            if (index < items.size - 1) Divider(Modifier.fillMaxWidth())
        }
    }
}

@Composable
private fun MenuItem(
    item: SourceMenuItem,
    onItemClick: (SourceMenuItem) -> Unit,
    modifier: Modifier = Modifier,
) {
    DropdownMenuItem(
        modifier = modifier,
        text = {
            Text(
                text = stringResource(item.titleRes),
                style = AppTheme.typography.body,
            )
        },
        onClick = { onItemClick.invoke(item) },
        trailingIcon = {
            Icon(
                painter = painterResource(item.iconRes),
                contentDescription = null,
            )
        },
    )
}

/**
 * Renders one FILE row outside any menu, and its click does nothing.
 */
@Preview
@Composable
private fun MenuItemPreview() = MenuItem(
    item = SourceMenuItem.FILE,
    onItemClick = { }
)
