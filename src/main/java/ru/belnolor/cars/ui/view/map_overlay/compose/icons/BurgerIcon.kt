/*
 * Draws a clickable 40dp rounded menu button with an icon and, when badge text is given, a small
 * red badge over its top-right corner. The outer Box stacks the button and the badge. The passed
 * modifier applies only to the button, not to the outer Box or the badge. BadgeText draws the
 * badge label in white caption style.
 */
package ru.belnolor.cars.ui.view.map_overlay.compose.icons

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Badge
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import ru.belnolor.cars.R
import ru.belnolor.design_system.compose.theme.AppTheme
import ru.belnolor.design_system.compose.theme.Color
import ru.belnolor.design_system.compose.theme.Typography

@Composable
fun BurgerIcon(
    badgeText: String?,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Theme values are read once here and passed down to BadgeText.
    val color = AppTheme.color
    val shape = AppTheme.shape
    val typography = AppTheme.typography
    val roundCornerMedium = shape.roundCornerMedium

    Box(contentAlignment = Alignment.TopStart) {
        // The clip comes before the background and clickable, so the click ripple is drawn inside
        // the rounded shape. The test tag lets UI tests find the button.
        Box(
            modifier = modifier
                .size(40.dp)
                .clip(roundCornerMedium)
                .background(color = color.white, shape = roundCornerMedium)
                .clickable { onClick() }
                .testTag("cars_screen_burger_button"),
            contentAlignment = Alignment.Center,
        ) {
            // The null contentDescription gives accessibility services no label for this icon.
            Icon(
                painter = painterResource(R.drawable.g),
                contentDescription = null,
            )
        }

        // A null badgeText leaves out the badge entirely.
        if (badgeText != null) {
            // Aligned to the outer Box's top-end, then shifted 4dp right and 6dp up so the badge
            // hangs over the button's corner.
            Box(
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .offset(x = 4.dp, y = (-6).dp),
                contentAlignment = Alignment.Center
            ) {
                Badge(
                    containerColor = color.redD8394C,
                    content = { BadgeText(badgeText, color, typography) },
                )
            }
        }
    }
}

/**
 * The RowScope receiver matches Badge's content lambda, so this can only be called from inside a
 * row-scoped block like that one.
 */
@Composable
private fun RowScope.BadgeText(
    text: String,
    color: Color,
    typography: Typography,
) {
    Text(
        text = text,
        color = color.white,
        style = typography.captionMedium,
    )
}
