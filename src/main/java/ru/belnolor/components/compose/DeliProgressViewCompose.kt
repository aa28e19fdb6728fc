/*
 * Plays the progress Lottie animation from this module's raw resources, filling whatever space
 * remains after the caller's modifier is applied.
 */
package ru.belnolor.components.compose

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import ru.belnolor.components.R
import ru.belnolor.design_system.compose.image.LottieAnimation
import ru.belnolor.design_system.data.ComponentIcon

@Composable
fun DeliProgressViewCompose(modifier: Modifier = Modifier) {
    LottieAnimation(
        animation = ComponentIcon.Animation.RawRes(R.raw.progress_animation),
        modifier = modifier.fillMaxSize()
    )
}
