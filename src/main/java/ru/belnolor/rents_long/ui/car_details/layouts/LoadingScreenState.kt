/*
 * Draws the car-details loading skeleton: a full-screen surface-coloured Box whose top column
 * holds a header block and a shimmering placeholder bar, with a tappable back icon layered over
 * the top-left corner. The header height comes from spacers rather than real content. The only
 * interaction is the back icon, which sends CarDetailsScreenUiAction.Back to onAction.
 */
package ru.belnolor.rents_long.ui.car_details.layouts

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import ru.belnolor.deli_compose.ui.stub.ShineLoaderViewCompose
import ru.belnolor.design_system.R
import ru.belnolor.design_system.compose.common.clickableWithoutRipple
import ru.belnolor.design_system.compose.image.ComponentIconCompose
import ru.belnolor.design_system.compose.theme.AppTheme
import ru.belnolor.design_system.data.ComponentIcon
import ru.belnolor.rents_long.presentation.car_details.CarDetailsScreenUiAction

@Composable
internal fun LoadingScreenState(modifier: Modifier = Modifier, onAction: (CarDetailsScreenUiAction) -> Unit) {
    val appTheme = AppTheme.color
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(appTheme.surface)
    ) {
        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            // Full-width header in the background colour; it has no fixed height, so it takes the
            // height of the inner column, which is the status-bar inset plus 220dp.
            Box(modifier = Modifier
                .fillMaxWidth()
                .background(appTheme.background)) {
                // Because padding comes before width and background, this is a 4dp-wide
                // surface-coloured strip sitting 16dp in from the right edge, not a 36dp-wide
                // block.
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .padding(horizontal = 16.dp)
                        .width(4.dp)
                        .background(appTheme.surface)
                ) {
                    // Adds the status-bar inset height so the 220dp that follows starts below the
                    // system bar.
                    Spacer(modifier = Modifier.statusBarsPadding())
                    Spacer(modifier = Modifier.height(220.dp))
                }
            }
            // The loader shimmers over a placeholder bar in the theme's shimmer colour.
            ShineLoaderViewCompose {
                Box(
                    modifier = Modifier
                        .padding(bottom = 24.dp)
                        .padding(horizontal = 16.dp)
                        .size(height = 12.dp, width = 220.dp)
                        .background(appTheme.shimmer)
                )
            }
        }

        // Declared last so the Box draws it above the column. size(72dp) followed by padding(24dp)
        // leaves a 24dp icon area under the status bar. Because the click modifier comes after the
        // padding, only that inner 24dp square responds to taps, and it sends Back with no ripple.
        ComponentIconCompose(
            ComponentIcon.Image.Drawable(R.drawable.ic_back),
            null,
            Modifier
                .statusBarsPadding()
                .size(72.dp)
                .padding(24.dp)
                .align(Alignment.TopStart)
                .clickableWithoutRipple { onAction(CarDetailsScreenUiAction.Back) }
        )
    }
}
