/*
 * Renders the empty state of the bookings screen, with one layout for each kind of list.
 * MyBookingsEmptyContent is the only entry point visible outside the file. It sends FUTURE_RIDES
 * to a layout with a shadowed illustration, a message and a button that reports ChooseDatesAndCar
 * through onAction. Every other type gets a message panel above a blank panel. The caller's
 * modifier ends up on the outer Column of whichever layout is chosen.
 */
package ru.belnolor.rents_long.ui.mybookings

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import ru.belnolor.design_system.compose.buttons.ButtonUiData
import ru.belnolor.design_system.compose.buttons.ButtonCompose
import ru.belnolor.design_system.compose.buttons.secondary.SecondaryButtonUiData
import ru.belnolor.design_system.compose.common.shadow.ShadowComposeUiData
import ru.belnolor.design_system.compose.common.shadow.coloredShadow
import ru.belnolor.design_system.compose.theme.AppTheme
import ru.belnolor.design_system.compose.theme.Typography
import ru.belnolor.rents_long.R
import ru.belnolor.rents_long.presentation.mybookings.MyBookingsUiAction
import ru.belnolor.rents_long.presentation.mybookings.data.MyBookingsTypes

@Composable
private fun EmptyFutureRidesContent(modifier: Modifier = Modifier, onAction: (MyBookingsUiAction) -> Unit) {
    // Padding comes before fillMaxWidth, so the column takes the full width and its children sit
    // inside 20dp side insets and a 70dp top inset.
    Column(
        modifier = modifier
            .padding(start = 20.dp, top = 70.dp, end = 20.dp)
            .fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(20.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        val shadowColor = AppTheme.color.gray282828Alpha12
        // remember has no keys, so the shadow data is built on the first composition and reused
        // afterwards. A later change to shadowColor does not reach it while this content stays
        // composed.
        val shadowData = remember {
            ShadowComposeUiData(
                color = shadowColor,
                shadowRadius = 32.dp,
                offsetY = 4.dp
            )
        }
        // Color.Unspecified turns off Icon's default content-colour tint, so the drawable keeps
        // its own colours.
        Icon(
            painter = painterResource(R.drawable.n),
            contentDescription = null,
            modifier = Modifier
                .size(width = 156.dp, height = 132.dp)
                .coloredShadow(shadowData),
            tint = Color.Unspecified
        )
        Text(
            text = stringResource(R.string.N),
            style = Typography.bodyLargeMedium,
        )
        val buttonTitle = stringResource(R.string.M)
        // As with the shadow, the button data is created once with the title from the first
        // composition.
        val buttonData = remember {
            SecondaryButtonUiData.Big(
                textConfiguration = ButtonUiData.TextConfiguration(
                    title = buttonTitle
                )
            )
        }
        // The click only forwards ChooseDatesAndCar to the caller; this layout keeps no state of
        // its own.
        ButtonCompose(buttonData) { onAction.invoke(MyBookingsUiAction.ChooseDatesAndCar) }
    }
}

@Composable
private fun EmptyPreviousRidesContent(modifier: Modifier = Modifier) {
    // The theme shape and colours are read once here, so both panels below use the same background
    // and corner shape.
    val shape = AppTheme.shape
    val color = AppTheme.color
    Column(
        modifier = modifier
            .padding(horizontal = 20.dp)
            .fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(140.dp)
                .background(
                    color = color.grayF0F3F6,
                    shape = shape.roundCornerMedium
                )
        ) {
            Text(
                text = stringResource(R.string.Q),
                style = Typography.bodyLargeMedium,
                modifier = Modifier.align(Alignment.Center)
            )
        }

        // This panel has the same size and background as the one above but no content.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(140.dp)
                .background(
                    color = color.grayF0F3F6,
                    shape = shape.roundCornerMedium
                )
        )
    }
}

@Composable
internal fun MyBookingsEmptyContent(types: MyBookingsTypes, onAction: (MyBookingsUiAction) -> Unit, modifier: Modifier = Modifier) {
    // Only FUTURE_RIDES gets the layout with the action button. Any other MyBookingsTypes value
    // falls through to the previous-rides layout.
    if (types == MyBookingsTypes.FUTURE_RIDES) {
        EmptyFutureRidesContent(modifier, onAction)
    } else {
        EmptyPreviousRidesContent(modifier)
    }
}
