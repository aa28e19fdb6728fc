/*
 * Draws a row of five tappable star icons for a rating. StarsGroup tints each star by comparing
 * its zero-based index with the current mark: stars up to the mark get the selected color, and the
 * rest get the default color. A tap on star index i reports Mark.fromValue(i + 1) through
 * onMarkClick. The row keeps no state of its own, so the caller must pass the new mark back in
 * before the change shows.
 */
package ru.belnolor.design_system.compose.starts_group

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import ru.belnolor.design_system.R
import ru.belnolor.design_system.components.stars_group.StarsGroupData
import ru.belnolor.design_system.compose.mappers.toComposable
import ru.belnolor.design_system.compose.theme.AppTheme

@Composable
private fun StarItem(
    color: Color,
    enabled: Boolean,
    modifier: Modifier = Modifier,
    onClick: () -> Unit
) {
    val icon = painterResource(id = R.drawable.ic_star)
    // The interaction source is remembered so the same instance survives recomposition of the
    // star.
    val interactionSource = remember { MutableInteractionSource() }

    // indication = null means a press shows no ripple, and enabled = false turns off taps through
    // clickable.
    Image(
        painter = icon,
        contentDescription = null,
        modifier = modifier.then(
            Modifier
                .clickable(
                    interactionSource = interactionSource,
                    indication = null,
                    enabled = enabled,
                    onClick = onClick
                )
        ),
        colorFilter = ColorFilter.tint(color = color)
    )
}

@Composable
fun StarsGroup(
    data: StarsGroupData,
    onMarkClick: (StarsGroupData.Mark) -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(dimensionResource(R.dimen.stars_group_height))
            .padding(horizontal = dimensionResource(R.dimen.stars_group_padding_horizontal)),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The star count is fixed at five here, whatever data holds.
        for (index in 0 until 5) {
            // Example: with mark value 3, indices 0, 1 and 2 meet index <= 2 and get
            // selectedColor, while indices 3 and 4 get defaultColor. With a null mark, every star
            // gets defaultColor.
            StarItem(
                color = if (data.mark != null && index <= data.mark!!.value - 1)
                    data.starsColors.toComposable().selectedColor
                else
                    data.starsColors.toComposable().defaultColor,
                enabled = enabled,
                onClick = { onStarClicked(onMarkClick, index) }
            )
        }
    }
}

/**
 * Converts the zero-based star index to a one-based mark value, so tapping the first star asks for
 * fromValue(1).
 */
private fun onStarClicked(onClick: (StarsGroupData.Mark) -> Unit, index: Int) {
    onClick(StarsGroupData.Mark.fromValue(index + 1))
}

/**
 * Preview of a single enabled star tinted with the theme accent color.
 */
@Preview
@Composable
private fun StarItemPreview() {
    AppTheme {
        StarItem(
            color = AppTheme.color.accent,
            enabled = true,
            onClick = {}
        )
    }
}
