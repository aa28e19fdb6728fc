/*
 * Draws a 48dp row with a back button on the left and a date field that fills the rest of the row.
 * Tapping the button sends Back and tapping the field sends OpenCalendar, both through onAction.
 * The field shows a gray placeholder caption when no dates are chosen, or the formatted period
 * above a days-until caption once a period is set.
 */
package ru.belnolor.rents_long.ui.search.select_date

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import ru.belnolor.design_system.compose.buttons.SecondaryButtonIconCompose
import ru.belnolor.design_system.compose.common.clickableWithoutRipple
import ru.belnolor.design_system.compose.icon.IconState
import ru.belnolor.design_system.compose.theme.AppTheme
import ru.belnolor.rents_long.R
import ru.belnolor.rents_long.presentation.search.SearchScreenUiAction
import ru.belnolor.rents_long.ui.common.SelectedDateUiData

/**
 * Holds no state of its own: every tap goes to onAction and all shown text comes from data, so the
 * caller owns the selection.
 */
@Composable
internal fun SearchSelectDate(
    data: SelectedDateUiData,
    onAction: (SearchScreenUiAction) -> Unit,
    modifier: Modifier = Modifier,
) {
    val colors = AppTheme.color
    val shapes = AppTheme.shape
    val typography = AppTheme.typography

    Row(
        modifier = modifier.height(48.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Back button is a 48dp square matching the row height, clipped to the theme's medium rounded
        // shape.
        SecondaryButtonIconCompose(
            state = IconState.ArrowLeft,
            modifier = Modifier
                .size(48.dp)
                .clip(shapes.roundCornerMedium),
            onClick = { onAction(SearchScreenUiAction.Back) },
        )
        // An 8dp gap keeps the back button and the date field apart.
        Spacer(Modifier.width(8.dp))
        // fillMaxSize makes the field take the remaining row width and the full 48dp height, so
        // the whole rounded gray area opens the calendar.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(colors.grayF0F3F6, shapes.roundCornerMedium)
                .clickableWithoutRipple(
                    onClick = { onAction(SearchScreenUiAction.OpenCalendar) },
                ),
            verticalArrangement = Arrangement.Center,
        ) {
            // Both text variants share this 12dp start inset, so the placeholder and the period
            // line up.
            val textModifier = Modifier.padding(start = 12.dp)
            // NoSelection shows a single caption line, while Period stacks two lines that
            // Arrangement.Center centres vertically as one block.
            when (data) {
                is SelectedDateUiData.NoSelection -> {
                    Text(
                        text = stringResource(R.string.g0),
                        modifier = textModifier,
                        color = colors.gray999C9E,
                        style = typography.captionMedium,
                    )
                }
                is SelectedDateUiData.Period -> {
                    // The period is the main line in bold dark text, and the days count below it
                    // reuses the placeholder's gray caption style.
                    Text(
                        text = data.formattedPeriod,
                        modifier = textModifier,
                        color = colors.gray1F2021,
                        style = typography.labelBoldMedium,
                    )
                    Text(
                        text = data.formattedDaysUntil,
                        modifier = textModifier,
                        color = colors.gray999C9E,
                        style = typography.captionMedium,
                    )
                }
            }
        }
    }
}
