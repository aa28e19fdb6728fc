/*
 * Draws a chat message made of a header line and a wrapping group of option chips, aligned to the
 * end edge. SelectableOptionsMessage sets right-to-left layout direction around OptionsFlow, whose
 * FlowRow calls OptionsFlowRow to emit one 48.dp-high box per option. An unselected option shows a
 * clickable OptionChip that sends ChatAction.SelectOption with the option id and message id. A
 * selected option shows SelectedOptionChip at a fixed width. Chip colors come from three helpers
 * that branch on ConfigurationDs.useNewDimens.
 */
package ru.belnolor.fos.ui.chat.components

import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.material.Chip
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ChipDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import ru.belnolor.design_system.ConfigurationDs
import ru.belnolor.design_system.compose.theme.AppTheme
import ru.belnolor.fos.presentation.chat.SelectableOptionsMessageUiData
import ru.belnolor.fos.ui.chat.ChatAction

/**
 * If onAction is null, tapping an option does nothing; Alignment.End keeps the header on the same
 * edge as the options.
 */
@Composable
fun SelectableOptionsMessage(
    data: SelectableOptionsMessageUiData,
    modifier: Modifier = Modifier,
    onAction: ((ChatAction) -> Unit)? = null,
) {
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.End,
    ) {
        Text(
            text = data.headerText,
            style = AppTheme.typography.bodyLarge,
        )
        Spacer(modifier = Modifier.height(4.dp))
        // Options are laid out right-to-left so they line up from the end edge
        CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Rtl) {
            // The provider reaches every descendant, so chip contents also lay out right-to-left,
            // and the first option sits at the right end of the first line.
            OptionsFlow(data, onAction)
        }
    }
}

@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun OptionsFlow(
    data: SelectableOptionsMessageUiData,
    onAction: ((ChatAction) -> Unit)?,
) {
    // wrapContentWidth lets the flow take only the width its chips need and pins it to the end
    // side; 8.dp separates both chips and lines.
    FlowRow(
        modifier = Modifier.wrapContentWidth(Alignment.End),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        OptionsFlowRow(data, onAction)
    }
}

@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun FlowRowScope.OptionsFlowRow(
    data: SelectableOptionsMessageUiData,
    onAction: ((ChatAction) -> Unit)?,
) {
    // No key wraps each item, so the width animation state follows the option's position in the
    // list rather than its id. A selected option animates toward 124.dp; otherwise Dp.Unspecified
    // leaves width() unconstrained, so the chip sizes to its text.
    data.options.forEach { option ->
        val width by animateDpAsState(
            targetValue = if (option.isSelected) 124.dp else Dp.Unspecified,
            label = "width",
        )
        Box(
            modifier = Modifier
                .height(48.dp)
                .width(width)
                .animateContentSize(),
        ) {
            // The selected chip fills the whole 124 by 48 box, while the unselected chip wraps its
            // own width.
            if (option.isSelected) {
                SelectedOptionChip(
                    modifier = Modifier
                        .fillMaxHeight()
                        .fillMaxWidth(),
                )
            } else {
                // The lambda uses the captured option and data, so the action names this option
                // and this message.
                OptionChip(
                    modifier = Modifier
                        .fillMaxHeight()
                        .wrapContentWidth(),
                    data = option,
                    onClick = { onAction?.invoke(ChatAction.SelectOption(option.id, data.messageId)) },
                )
            }
        }
    }
}

@OptIn(ExperimentalMaterialApi::class)
@Composable
private fun OptionChip(
    modifier: Modifier,
    data: SelectableOptionsMessageUiData.OptionUiData,
    onClick: () -> Unit,
) {
    Chip(
        onClick = onClick,
        modifier = modifier,
        shape = AppTheme.shape.roundCornerSmall,
        colors = ChipDefaults.chipColors(
            backgroundColor = chipBackgroundColor(),
        ),
    ) {
        OptionChipText(data)
    }
}

@Composable
private fun RowScope.OptionChipText(data: SelectableOptionsMessageUiData.OptionUiData) {
    // align is available here because Chip gives its content a RowScope.
    Text(
        text = data.text,
        modifier = Modifier
            .align(Alignment.CenterVertically)
            .padding(horizontal = 16.dp),
        color = chipTextColor(),
        style = AppTheme.typography.labelMedium,
    )
}

@OptIn(ExperimentalMaterialApi::class)
@Composable
private fun SelectedOptionChip(
    modifier: Modifier = Modifier,
) {
    // The selected chip takes no action when tapped.
    Chip(
        onClick = {},
        modifier = modifier,
        shape = AppTheme.shape.roundCornerSmall,
        colors = ChipDefaults.chipColors(
            backgroundColor = selectedChipBackgroundColor(),
        ),
    ) {
        Row(
            modifier = Modifier.fillMaxSize(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text("Pagamento...", color = chipTextColor())
        }
    }
}

/**
 * Under useNewDimens selected and unselected chips both use surface, so only the legacy branch
 * colors them differently.
 */
@Composable
private fun selectedChipBackgroundColor(): Color = if (ConfigurationDs.useNewDimens) {
    AppTheme.color.surface
} else {
    AppTheme.color.greenDCF8F2
}

/**
 * Both branches return textPrimary, so the flag does not change the text color.
 */
@Composable
private fun chipTextColor(): Color = if (ConfigurationDs.useNewDimens) {
    AppTheme.color.textPrimary
} else {
    AppTheme.color.textPrimary
}

@Composable
private fun chipBackgroundColor(): Color = if (ConfigurationDs.useNewDimens) {
    AppTheme.color.surface
} else {
    AppTheme.color.background
}
