/*
 * Draws the tappable points button: the points text followed by the bonus icon, on a rounded
 * background in the BonusColor palette. The caller supplies the text and the click handler, and
 * the test tags let UI tests find the button and its amount.
 */
package ru.belnolor.cars.ui.view.map_overlay.compose.bonus

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import ru.belnolor.cars.R
import ru.belnolor.design_system.compose.theme.AppTheme

/**
 * Кнопка баллов
 *
 * @param text надпись на кнопке с кол-во баллов
 * @param modifier модификатор
 * @param onClick колбек нажания на кнопку
 */
@Composable
fun Bonus(
    text: String,
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    val shape = AppTheme.shape
    val typography = AppTheme.typography
    val cornerShape = shape.roundCornerMedium
    // The order of modifiers matters here. Clipping before clickable keeps the press ripple inside
    // the rounded corners, and padding after clickable makes the 8dp margin part of the touch
    // area.
    Row(
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically,
        modifier = modifier
            .clip(cornerShape)
            .background(BonusColor.primary, cornerShape)
            .clickable { onClick() }
            .padding(8.dp)
            .testTag("cars_screen_bonus_button")
    ) {
        Text(
            modifier = Modifier.testTag("cars_screen_bonus_amount"),
            text = text,
            color = BonusColor.secondary,
            style = typography.bodyBoldMedium,
        )
        // With a null contentDescription, accessibility services skip the icon, so the amount text
        // alone describes the button. Color.Unspecified draws the drawable in its own colors
        // instead of tinting it.
        Icon(
            painter = painterResource(R.drawable.ic_bonus),
            contentDescription = null,
            tint = Color.Unspecified
        )
    }
}
