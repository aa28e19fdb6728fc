/*
 * Draws a 60dp full-width toolbar with the city name and a tinted icon on the left and a close
 * button on the right. Tapping anywhere on the row sends City.Open, and the close button sends
 * Close, both through the same onAction callback.
 */
package ru.belnolor.rents_long.ui.search.toolbar

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.unit.dp

import ru.belnolor.design_system.compose.buttons.SecondaryButtonIconCompose
import ru.belnolor.design_system.compose.common.clickableWithoutRipple
import ru.belnolor.design_system.compose.icon.IconState
import ru.belnolor.design_system.compose.image.ComponentIconCompose
import ru.belnolor.design_system.compose.theme.AppTheme
import ru.belnolor.design_system.data.ComponentIcon
import ru.belnolor.rents_long.R
import ru.belnolor.rents_long.presentation.search.SearchScreenUiAction

@Composable
internal fun SearchToolbar(
    data: SearchToolbarUiData,
    onAction: (SearchScreenUiAction) -> Unit,
    modifier: Modifier = Modifier,
) {
    val typography = AppTheme.typography
    val colors = AppTheme.color

    // SpaceBetween pushes the city group and the close button to opposite edges. The row-level
    // click covers the whole bar, so only the close button's own onClick separates closing from
    // opening city selection.
    Row(
        modifier = modifier
            .height(60.dp)
            .fillMaxWidth()
            .clickableWithoutRipple(
                onClick = { onAction(SearchScreenUiAction.City.Open) },
            ),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Row {
            Text(
                text = data.city,
                color = colors.gray1F2021,
                style = typography.subheadline,
            )
            Spacer(Modifier.width(8.dp))
            // The icon is tinted with the same color as the city text, so the two read as one
            // control.
            ComponentIconCompose(
                image = ComponentIcon.Image.Drawable(R.drawable.c),
                colorFilter = ColorFilter.tint(colors.gray1F2021),
            )
        }
        SecondaryButtonIconCompose(
            state = IconState.Close,
            onClick = { onAction(SearchScreenUiAction.Close) },
        )
    }
}
