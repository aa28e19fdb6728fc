/*
 * Renders SettingsViewState.Data as a scrolling column in which each inner list becomes one
 * ListItemBlockCompose block. The content has 16dp of padding around it and 16dp between blocks.
 * Row taps go to onAction.
 */
package ru.belnolor.settings.ui.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import ru.belnolor.design_system.compose.common.UiAction
import ru.belnolor.design_system.compose.list_item.ListItemBlockCompose
import ru.belnolor.settings.presentation.settings.SettingsViewState

/**
 * The loaded settings: each section of rows as one block, the blocks one under another.
 */
@Composable
fun SettingsDataLayout(
    data: SettingsViewState.Data,
    modifier: Modifier = Modifier,
    onAction: (UiAction) -> Unit,
) {
    LazyColumn(
        modifier = modifier,
        contentPadding = PaddingValues(horizontal = 16.dp, vertical = 16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        // Items have no key, so they are told apart by position, and the index is unused; an empty
        // list draws only the padding.
        itemsIndexed(data.items) { _, section ->
            ListItemBlockCompose(items = section, onAction = onAction)
        }
    }
}
