/*
 * Draws the placeholder shown while booking details load: a working back button at the top, then a
 * column of rounded shimmer-colored boxes standing in for the real content. Only the back button
 * reacts to input; it forwards DetailsUiAction.OnBackClick through the onBackClick callback. The
 * boxes are static shapes wrapped in ShineLoaderViewCompose, and their color and corner shape come
 * from AppTheme, so the placeholder follows the current theme.
 */
package ru.belnolor.rents_long.ui.mybookingsdetails

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import ru.belnolor.deli_compose.ui.stub.ShineLoaderViewCompose
import ru.belnolor.design_system.R
import ru.belnolor.design_system.compose.buttons.ButtonCompose
import ru.belnolor.design_system.compose.buttons.ButtonUiData
import ru.belnolor.design_system.compose.buttons.applyDefaultButtonModifier
import ru.belnolor.design_system.compose.buttons.secondary.SecondaryButtonUiData
import ru.belnolor.design_system.compose.theme.AppTheme
import ru.belnolor.design_system.compose.theme.Color
import ru.belnolor.design_system.compose.theme.Shape
import ru.belnolor.design_system.data.ComponentIcon
import ru.belnolor.rents_long.presentation.mybookingsdetails.DetailsUiAction

/**
 * MagicNumber is suppressed because the placeholder sizes below (0.5f, 32, 100, 260 and 140 dp)
 * are written as literal layout values.
 */
@Suppress("MagicNumber")
@Composable
internal fun DetailsLoadingContent(
    modifier: Modifier = Modifier,
    onBackClick: (DetailsUiAction) -> Unit
) {
    val colors: Color = AppTheme.color
    val shape: Shape = AppTheme.shape
    // Remembered with no keys, so the button data is created once while this call stays in the
    // composition and is not rebuilt on recomposition.
    val backButtonUiData = remember {
        SecondaryButtonUiData.Small(
            leftConfiguration = ButtonUiData.LeftConfiguration.Image(
                icon = ComponentIcon.Image.Drawable(R.drawable.ic_back)
            )
        )
    }
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Status bar padding comes first and then 20 dp on every side, so the button sits below
        // the status bar with an even gap around it.
        val backButtonModifier = Modifier
            .statusBarsPadding()
            .padding(20.dp)
            .applyDefaultButtonModifier(backButtonUiData)
        // Keyed on onBackClick, so a new click lambda is built only when the callback changes, and
        // onClick keeps the same instance across other recompositions.
        val onBackButtonClick = remember(onBackClick) {
            { onBackClick(DetailsUiAction.OnBackClick) }
        }
        ButtonCompose(
            data = backButtonUiData,
            modifier = backButtonModifier,
            onClick = onBackButtonClick,
        )
        // Only the boxes inside this block are wrapped by the loader; the back button above stays
        // outside it.
        ShineLoaderViewCompose {
            // The 8 dp top padding adds to the back button's 20 dp bottom padding, leaving a 28 dp
            // gap under the button. The 20 dp side paddings match the button's own.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 20.dp, top = 8.dp, end = 20.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // Takes half the column's inner width; for example, on a 360 dp wide screen this
                // is (360 − 2 × 20) × 0.5 = 160 dp wide and 32 dp high.
                Box(
                    modifier = Modifier
                        .fillMaxWidth(0.5f)
                        .height(32.dp)
                        .background(
                            color = colors.shimmer,
                            shape = shape.roundCornerMedium,
                        )
                )
                Spacer(Modifier.height(4.dp))
                // A fixed 100 × 20 dp box, placed 4 dp under the first one whatever the screen
                // width.
                Box(
                    modifier = Modifier
                        .size(width = 100.dp, height = 20.dp)
                        .background(
                            color = colors.shimmer,
                            shape = shape.roundCornerMedium,
                        )
                )
                Spacer(Modifier.height(20.dp))
                // Full inner width at 260 dp high, with a 20 dp gap above.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(260.dp)
                        .background(
                            color = colors.shimmer,
                            shape = shape.roundCornerMedium,
                        )
                )
                Spacer(Modifier.height(20.dp))
                // The last box spans the full inner width at 140 dp high, again 20 dp below the
                // previous one.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(140.dp)
                        .background(
                            color = colors.shimmer,
                            shape = shape.roundCornerMedium,
                        )
                )
            }
        }
    }
}
