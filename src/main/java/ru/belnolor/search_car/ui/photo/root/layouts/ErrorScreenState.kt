/*
 * Draws a full-screen error state that shows only a small back button in the top-start corner and
 * reports presses of it through onClick. The outer box fills the screen with the primary surface
 * color and insets its content by a fixed margin plus the system bar insets. It also absorbs taps.
 * The button data is built on the first composition and reused afterwards.
 */
package ru.belnolor.search_car.ui.photo.root.layouts

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import ru.belnolor.design_system.R
import ru.belnolor.design_system.compose.buttons.ButtonUiData
import ru.belnolor.design_system.compose.buttons.applyDefaultButtonModifier
import ru.belnolor.design_system.compose.buttons.ButtonCompose
import ru.belnolor.design_system.compose.buttons.primary.PrimaryButtonUiData
import ru.belnolor.design_system.compose.buttons.styles.ButtonBackgroundStyle
import ru.belnolor.design_system.compose.buttons.styles.DarkNightButtonContentStyle
import ru.belnolor.design_system.compose.common.clickableWithoutRipple
import ru.belnolor.design_system.compose.mappers.colorParams
import ru.belnolor.design_system.compose.theme.colorToken
import ru.belnolor.design_system.data.ComponentIcon

@Composable
internal fun ErrorScreenState(modifier: Modifier = Modifier, onClick: () -> Unit) {
    // The background is applied before the padding and bar insets, so the color also fills the
    // area behind the status and navigation bars. Only the button is pushed inward, by 20 dp plus
    // those insets.
    val background = colorToken().surface.background.primary.color
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(background)
            .padding(20.dp)
            .statusBarsPadding()
            .navigationBarsPadding()
            // Swallows taps so they don't reach the content underneath
            .clickableWithoutRipple { },
    ) {
        // This background shadows the outer one. It is the secondary button color wrapped by
        // colorParams for the button style, not the screen color.
        val background = colorParams(colorToken().button.background.secondary.color1)
        val backgroundStyle = ButtonBackgroundStyle.Custom(background)
        // remember has no keys, so the button data is kept unchanged on later recompositions. That
        // includes the background style read on the first composition.
        val data = remember {
            PrimaryButtonUiData.Small(
                leftConfiguration = ButtonUiData.LeftConfiguration.Image(
                    icon = ComponentIcon.Image.Drawable(resId = R.drawable.ic_back),
                ),
                contentStyle = DarkNightButtonContentStyle,
                backgroundStyle = backgroundStyle,
            )
        }
        ButtonCompose(
            data = data,
            modifier = Modifier.align(Alignment.TopStart).applyDefaultButtonModifier(data),
            onClick = onClick
        )
    }
}
