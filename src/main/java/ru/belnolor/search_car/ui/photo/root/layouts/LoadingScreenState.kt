/*
 * Draws a full-screen loading state: a 64 dp Lottie animation centred on the primary surface
 * color, with a small back button in the top-start corner that calls onClick. The box and button
 * setup is the same as in ErrorScreenState, with the animation added before the button. The outer
 * box absorbs taps, and the button data is built once and then reused across recompositions.
 */
package ru.belnolor.search_car.ui.photo.root.layouts

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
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
import ru.belnolor.design_system.compose.image.LottieAnimation
import ru.belnolor.design_system.compose.mappers.colorParams
import ru.belnolor.design_system.compose.theme.colorToken
import ru.belnolor.design_system.data.ComponentIcon

@Composable
internal fun LoadingScreenState(modifier: Modifier = Modifier, onClick: () -> Unit) {
    // The background comes before the padding and insets, so the color covers the area under the
    // system bars. The animation and button are laid out inside the remaining area, which is 20 dp
    // plus the bar insets in from each edge.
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
        // This shadows the screen background above. It holds the secondary button color, converted
        // by colorParams, for the button only.
        val background = colorParams(colorToken().button.background.secondary.color1)
        val backgroundStyle = ButtonBackgroundStyle.Custom(background)
        // Without keys, this data keeps whatever background style existed on the first
        // composition, even if the color token later changes.
        val data = remember {
            PrimaryButtonUiData.Small(
                leftConfiguration = ButtonUiData.LeftConfiguration.Image(
                    icon = ComponentIcon.Image.Drawable(resId = R.drawable.ic_back),
                ),
                contentStyle = DarkNightButtonContentStyle,
                backgroundStyle = backgroundStyle,
            )
        }
        // Box draws its children in call order, so the button, composed after the animation, sits
        // above it wherever the two overlap.
        LottieAnimation(
            animation = ComponentIcon.Animation.RawRes(resId = R.raw.loading_animation),
            modifier = Modifier.size(64.dp).align(Alignment.Center)
        )
        ButtonCompose(
            data = data,
            modifier = Modifier.align(Alignment.TopStart).applyDefaultButtonModifier(data),
            onClick = onClick
        )
    }
}
