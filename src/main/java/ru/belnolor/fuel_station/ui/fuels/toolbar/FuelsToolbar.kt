/*
 * Draws a full-width header with a back-arrow button pinned to the start edge and a title centred
 * on the same row. The button does no work of its own and passes each tap to the caller's onClick.
 * Because a Box stacks its children, the title is centred across the whole width, not in the space
 * left beside the button.
 */
package ru.belnolor.fuel_station.ui.fuels.toolbar

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import ru.belnolor.design_system.compose.icon.IconButton
import ru.belnolor.design_system.compose.icon.IconState
import ru.belnolor.design_system.compose.theme.AppTheme
import ru.belnolor.design_system.compose.theme.colorToken
import ru.belnolor.design_system.compose.theme.textToken
import ru.belnolor.fuel_station.R

@Composable
internal fun FuelsToolbar(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val color = colorToken()
    val appColor = AppTheme.color
    val tokens = textToken()

    // Transparent background leaves the screen content beneath visible; fillMaxWidth lets Center
    // and CenterStart alignment span the full row.
    val loaderModifier =
        modifier
            .background(color = appColor.transparent)
            .fillMaxWidth()

    Box(
        loaderModifier,
    ) {
        // CenterStart keeps the button vertically centred at the leading edge, which is the left
        // in left-to-right layouts.
        IconButton(state = IconState.ArrowLeft, onClick = onClick, modifier = Modifier.align(Alignment.CenterStart))

        Text(
            text = stringResource(R.string.fuels_toolbar_title),
            modifier = Modifier.align(Alignment.Center),
            color = color.text.primary.color1,
            style = tokens.title.titleLargeStyle,
        )
    }
}
