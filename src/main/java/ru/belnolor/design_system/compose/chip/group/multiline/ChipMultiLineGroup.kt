/*
 * Lays out chips in a FlowRow, which wraps them onto a new line when a row is full, with 8 dp
 * between chips and 8 dp between lines.
 */
package ru.belnolor.design_system.compose.chip.group.multiline

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import ru.belnolor.design_system.compose.chip.Chip
import ru.belnolor.design_system.compose.chip.ChipComposeUiData
import ru.belnolor.design_system.compose.common.UiAction
import ru.belnolor.design_system.compose.common.asCallback

@OptIn(ExperimentalLayoutApi::class)
@Composable
fun ChipMultiLineGroup(
    items: List<ChipComposeUiData>,
    modifier: Modifier = Modifier,
    clickAction: (UiAction) -> Unit = {}
) {
    FlowRow(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // Chips are emitted in list order, and each chip's click is built from its own uiAction
        // together with the shared clickAction.
        items.map { data ->
            Chip(
                data = data,
                onClick = data.uiAction.asCallback(clickAction)
            )
        }
    }
}
