/*
 * Renders a time picker: two horizontally scrolling rows of time chips (receive and return) above
 * a reset button and a select button. Tapping a chip calls the matching select method on
 * TimePickerState directly. The buttons only report TimePickerAction values through onAction. Each
 * row gets its chips, highlighted time and scroll position from its TimeList, so the state object
 * drives both selection and scrolling.
 */
package ru.belnolor.design_system.compose.calendar.time_picker

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import ru.belnolor.design_system.compose.buttons.ButtonUiData
import ru.belnolor.design_system.compose.buttons.applyDefaultButtonModifier
import ru.belnolor.design_system.compose.buttons.ButtonCompose
import ru.belnolor.design_system.compose.buttons.primary.PrimaryButtonUiData
import ru.belnolor.design_system.compose.buttons.secondary.SecondaryButtonUiData
import ru.belnolor.design_system.compose.calendar.entity.internal.TimeList
import ru.belnolor.design_system.compose.calendar.time_picker.state.TimePickerState
import ru.belnolor.design_system.compose.theme.AppTheme
import ru.belnolor.design_system.compose.theme.colorToken
import ru.belnolor.design_system.compose.theme.textToken

/**
 * Chip taps never reach onAction; only reset and select are passed to the caller, while selection
 * changes are kept inside the state.
 */
@Composable
internal fun TimePicker(
    state: TimePickerState,
    onAction: (TimePickerAction) -> Unit,
    modifier: Modifier = Modifier,
) {
    val resources = state.resources
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        TimePickerInternal(
            title = resources.receiveHeaderText,
            list = state.receiveList,
            onTimeClick = state::selectReceive,
        )
        TimePickerInternal(
            title = resources.returnHeaderText,
            list = state.returnList,
            onTimeClick = state::selectReturn,
        )
        Buttons(
            selectButtonText = resources.selectButtonText,
            resetButtonText = resources.resetButtonText,
            onReset = { onAction(TimePickerAction.Reset) },
            onSelect = { onAction(TimePickerAction.Select(state.receiveTime, state.returnTime)) },
        )
    }
}

@Composable
private fun TimePickerInternal(
    title: String,
    list: TimeList,
    onTimeClick: (TimeList.Item) -> Unit,
    modifier: Modifier = Modifier,
) {
    val listState = rememberLazyListState()
    // Keyed on scrollIndex, so it runs on first composition and again only when the index changes.
    // It jumps without animation, and a manual scroll is not undone by recompositions that leave
    // scrollIndex the same.
    LaunchedEffect(list.scrollIndex) {
        listState.scrollToItem(list.scrollIndex)
    }
    // Read once per composition and shared by every chip in this row.
    val time = list.selectedTime
    Column(
        modifier = modifier,
    ) {
        Text(
            text = title,
            modifier = Modifier.padding(horizontal = 20.dp),
            color = colorToken().text.primary.color1,
            style = textToken().body.large.mediumStyle,
        )
        LazyRow(
            modifier = Modifier
                .padding(top = 8.dp),
            state = listState,
            contentPadding = PaddingValues(horizontal = 20.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // Each key is the hash of the item's text, so two items with the same text would get
            // the same key, and LazyRow requires keys to be unique. The list must not repeat a
            // label.
            items(
                count = list.size,
                key = { list[it].text.hashCode() },
            ) {
                val item = list[it]
                // Matching is by time value, so every item whose time equals selectedTime is
                // highlighted, and no chip is highlighted when none matches.
                val selected = item.time == time
                TimePickerItem(
                    item = item,
                    isSelected = selected,
                    onClick = { onTimeClick(item) },
                )
            }
        }
    }
}

@Composable
private fun Buttons(
    selectButtonText: String,
    resetButtonText: String,
    onReset: () -> Unit,
    onSelect: () -> Unit,
) {
    // The background comes before the padding, so it also fills the 20 dp padded area on the
    // start, top and end; the bottom has no padding.
    Row(
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        modifier = Modifier
            .fillMaxWidth()
            .background(
                color = colorToken().global.background.color1,
            )
            .padding(start = 20.dp, top = 20.dp, end = 20.dp),
    ) {
        // Keyed on the label, so the button data is rebuilt only when the text changes rather than
        // on every recomposition; the same applies to the primary button below.
        val secondaryButton = remember(resetButtonText) {
            SecondaryButtonUiData.Big(
                textConfiguration = ButtonUiData.TextConfiguration(resetButtonText),
            )
        }
        val primaryButton = remember(selectButtonText) {
            PrimaryButtonUiData.Big(
                textConfiguration = ButtonUiData.TextConfiguration(selectButtonText),
            )
        }
        // Both buttons take weight 1f, so they split the row width left after the 8 dp gap
        // equally, with reset on the left and select on the right.
        ButtonCompose(
            data = secondaryButton,
            modifier = Modifier
                .applyDefaultButtonModifier(secondaryButton)
                .weight(1f),
            onClick = onReset,
        )
        ButtonCompose(
            data = primaryButton,
            modifier = Modifier
                .applyDefaultButtonModifier(primaryButton)
                .weight(1f),
            onClick = onSelect,
        )
    }
}

@Composable
private fun TimePickerItem(
    item: TimeList.Item,
    isSelected: Boolean,
    onClick: () -> Unit,
) {
    val textStyle = textToken().body.large.regularStyle
    val shape = AppTheme.shape.roundCornerMedium
    // Selected chips use the color2 tokens for text and background, and unselected chips use
    // color1.
    val textColor = if (isSelected) {
        colorToken().chips.text.main.color2
    } else {
        colorToken().chips.text.main.color1
    }
    val backgroundColor = if (isSelected) {
        colorToken().chips.background.main.color2
    } else {
        colorToken().chips.background.main.color1
    }
    // The chip has a fixed 62 by 48 dp size and does not grow with its label. The shaped
    // background is drawn first, then clip limits the clickable ripple to the same rounded
    // corners.
    Box(
        contentAlignment = Alignment.Center,
        modifier = Modifier
            .size(width = 62.dp, height = 48.dp)
            .background(
                color = backgroundColor,
                shape = shape,
            )
            .clip(shape)
            .clickable(onClick = onClick),
    ) {
        Text(
            text = item.text,
            color = textColor,
            style = textStyle,
        )
    }
}
