/*
 * Shows an inline loading notice: a 16 dp Lottie animation from the design system's raw resources,
 * followed by a caption string, inside a rounded box filled with the primary surface colour. The
 * caller's modifier is extended here and then applied to the outer Row, so it controls placement
 * and size outside the background.
 */
package ru.belnolor.fuel_station.ui.fuels.loader

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import ru.belnolor.design_system.R
import ru.belnolor.design_system.compose.image.LottieAnimation
import ru.belnolor.design_system.compose.theme.AppTheme
import ru.belnolor.design_system.compose.theme.colorToken
import ru.belnolor.design_system.compose.theme.textToken
import ru.belnolor.design_system.data.ComponentIcon

@Composable
internal fun FuelsLoader(
    modifier: Modifier = Modifier
) {
    val shape = AppTheme.shape
    val color = colorToken()
    val tokens = textToken()

    // The background is applied before the padding, so the fill and rounded shape also cover the
    // 12 dp inset around the content.
    val loaderModifier = modifier
        .background(color = color.surface.background.primary.color, shape = shape.roundCornerMedium)
        .padding(12.dp)

    // spacedBy places a 4 dp gap between the animation and the text.
    Row(
        loaderModifier,
        horizontalArrangement = Arrangement.spacedBy(4.dp)
    ) {
        LottieAnimation(animation = ComponentIcon.Animation.RawRes(R.raw.loader), Modifier.size(16.dp))

        // The string is fully qualified with the feature module's R because the imported R refers
        // to the design system, which supplies the animation.
        Text(
            text = stringResource(ru.belnolor.fuel_station.R.string.fuels_loader_text),
            color = color.text.secondary.color1,
            style = tokens.caption.large.mediumStyle
        )
    }
}
