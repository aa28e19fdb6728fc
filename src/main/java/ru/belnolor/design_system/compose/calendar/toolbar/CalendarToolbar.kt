/*
 * Draws a calendar's top bar: a header with one icon button and a centred title, and below it a
 * row of weekday names. The configured action type decides which side the button sits on, its
 * icon, and the ToolbarAction it reports through onAction. The formatter only supplies the weekday
 * labels. Both rows share the primary surface background and 20dp side padding, so the header and
 * the day columns line up.
 */
package ru.belnolor.design_system.compose.calendar.toolbar

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import ru.belnolor.design_system.compose.buttons.SecondaryButtonIconCompose
import ru.belnolor.design_system.compose.calendar.CalendarUiData
import ru.belnolor.design_system.compose.calendar.utils.CalendarDateFormatter
import ru.belnolor.design_system.compose.icon.IconState
import ru.belnolor.design_system.compose.theme.Typography
import ru.belnolor.design_system.compose.theme.colorToken
import ru.belnolor.design_system.compose.theme.textToken

@Composable
fun CalendarToolbar(
    data: CalendarToolbarUiData,
    formatter: CalendarDateFormatter,
    onAction: (ToolbarAction) -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(modifier = modifier) {
        ToolbarHeader(data = data, onAction = { onAction(it) })
        ToolbarDays(formatter = formatter)
    }
}

@Composable
private fun ToolbarHeader(
    data: CalendarToolbarUiData,
    onAction: (ToolbarAction) -> Unit,
) {
    // All three whens switch on the same value. Back always yields a left-aligned arrow that sends
    // Back, and Close a right-aligned cross that sends Close, so a new enum value needs a branch
    // in each.
    val iconAlignment = when (data.toolbarActionType) {
        CalendarUiData.Configuration.ToolbarActionType.Back -> Alignment.CenterStart
        CalendarUiData.Configuration.ToolbarActionType.Close -> Alignment.CenterEnd
    }
    val iconState = when (data.toolbarActionType) {
        CalendarUiData.Configuration.ToolbarActionType.Back -> IconState.ArrowLeft
        CalendarUiData.Configuration.ToolbarActionType.Close -> IconState.Close
    }
    val action = when (data.toolbarActionType) {
        CalendarUiData.Configuration.ToolbarActionType.Back -> ToolbarAction.Back
        CalendarUiData.Configuration.ToolbarActionType.Close -> ToolbarAction.Close
    }
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(72.dp)
            .background(colorToken().surface.background.primary.color)
            .padding(horizontal = 20.dp),
    ) {
        SecondaryButtonIconCompose(
            state = iconState,
            modifier = Modifier.align(iconAlignment),
            onClick = {
                onAction.invoke(action)
            },
        )
        // The 68dp side padding keeps the centred title clear of the button on either side, and a
        // long title is cut to one line with an ellipsis.
        Text(
            text = data.title,
            modifier = Modifier
                .padding(horizontal = 68.dp)
                .align(Alignment.Center),
            color = colorToken().text.primary.color1,
            style = Typography.ObjectSans.sansTitleSmall,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
    }
}

@Composable
private fun ToolbarDays(
    formatter: CalendarDateFormatter,
) {
    // weekDayNames is read on first composition, and that result is kept across recompositions.
    val daysOfWeek = remember { formatter.weekDayNames }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(colorToken().surface.background.primary.color)
            .padding(horizontal = 20.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
    ) {
        // Only the second component of each entry is shown, one cell per entry in iteration order.
        for ((_, dayName) in daysOfWeek) {
            ToolbarDayItem(dayName = dayName)
        }
    }
}

@Composable
private fun RowScope.ToolbarDayItem(dayName: String) {
    // weight(1f) gives every cell an equal share of the row width, so seven names get a seventh
    // each, while size fixes the cell height at 48dp.
    Box(
        modifier = Modifier
            .size(48.dp)
            .weight(1f),
    ) {
        Text(
            text = dayName,
            modifier = Modifier.align(Alignment.Center),
            color = colorToken().text.secondary.color1,
            style = textToken().body.small.regularStyle,
            maxLines = 1,
        )
    }
}
