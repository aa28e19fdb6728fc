/*
 * Lays a moving gradient shine over any content. The outer Box draws the content first, then a
 * transparent overlay of the same size. The overlay's modifier measures its width and derives the
 * sweep range, band width and duration from it. It then animates a horizontal offset forever and
 * draws a rounded rect filled with a gradient placed at that offset.
 */
package ru.belnolor.deli_compose.ui.stub

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.unit.IntSize
import ru.belnolor.design_system.compose.theme.radiusToken

@Composable
fun ShineLoaderViewCompose(
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit,
) {
    Box(
        modifier = modifier,
        contentAlignment = Alignment.Center,
    ) {
        content()
        // Drawn after content, so the shine sits on top. matchParentSize takes the Box size
        // without changing it.
        Box(
            modifier = Modifier
                .matchParentSize()
                .shineEffect(),
        )
    }
}

@Composable
private fun Modifier.shineEffect(): Modifier {
    // Starts at zero and is set by onGloballyPositioned, so the first frames use the fallback
    // range below.
    var size by remember {
        mutableStateOf(IntSize.Zero)
    }

    val boxWidth = size.width

    val translateAnimationStart = if (boxWidth > 0) {
        -(boxWidth / 1.5f)
    } else {
        -400f
    }
    val translateAnimationEnd = if (boxWidth > 0) {
        (boxWidth * 1f)
    } else {
        1200f
    }

    val shineWidth = boxWidth / 1.5f

    // Example for a width of 300 px: the sweep runs from -200 to 300, the band is 200 wide, and
    // the duration is 500 × 0.875 = 437 ms. For a width of 0: -400 to 1200, 1400 capped to 1200
    // ms, and a band 0 wide.
    val animationDuration = (
        (translateAnimationEnd - translateAnimationStart) * 0.875f
    ).toInt()
        .coerceAtMost(1200)

    val radius = radiusToken().radiusMedium

    val shineColors = listOf(
        Color.Transparent,
        Color.Black.copy(alpha = 0.3f),
        Color.Black.copy(alpha = 1f),
        Color.Black.copy(alpha = 0.3f),
        Color.Transparent,
    )

    val infiniteTransition = rememberInfiniteTransition(label = "ShineLoader")

    // Each cycle waits 200 ms, sweeps left to right at constant speed and restarts.
    val translateAnimation by infiniteTransition.animateFloat(
        initialValue = translateAnimationStart,
        targetValue = translateAnimationEnd,
        animationSpec = infiniteRepeatable(
            animation = tween(
                durationMillis = animationDuration,
                easing = LinearEasing,
                delayMillis = 200,
            ),
        ),
        label = "TranslateAnimation",
    )

    return drawWithCache {
        // translateAnimation is read here, so each frame rebuilds the brush. Outside the start/end
        // span the gradient clamps to its transparent ends, so only the band shows.
        val brush = Brush.linearGradient(
            colors = shineColors,
            start = Offset(translateAnimation, 0f),
            end = Offset(translateAnimation + shineWidth, 0f),
        )
        // drawContent is not called. The overlay Box has no children, so only the rounded rect is
        // drawn.
        onDrawWithContent {
            drawRoundRect(
                brush,
                size = this.size,
                cornerRadius = CornerRadius(radius.toPx(), radius.toPx()),
            )
        }
    }.onGloballyPositioned { coordinates ->
        size = coordinates.size
    }
}
