/*
 * Compose modifier helpers: a click handler with no visual press feedback, and a moving gradient
 * placeholder for content that is loading. The shimmer records the element's measured size in
 * remembered state and uses it to size both the animation range and the gradient band.
 */
package sid.sdk.ui.utils.extensions

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.unit.IntSize
import sid.sdk.ui.utils.isDarkTheme

internal fun Modifier.clickableWithoutIndicator(onClick: () -> Unit): Modifier = composed {
    // The interaction source is remembered so the same instance survives recomposition.
    val interactionSource = remember { MutableInteractionSource() }

    clickable(
        interactionSource = interactionSource,
        indication = null,
        onClick = onClick
    )
}

/**
 * The gradient band is one element-width wide and moves from x = -2w to x = 2w every 2000 ms, then
 * repeats. For example, with w = 100 the band starts at -200..-100 and ends at 200..300.
 */
internal fun Modifier.shimmerEffect(): Modifier = composed {
    // The size is zero until the first layout pass, so the first frames draw a collapsed gradient
    // at the origin.
    var size by remember { mutableStateOf(IntSize.Zero) }
    val transition = rememberInfiniteTransition(label = "transitionOfShimmerEffect")
    val startOffsetX by transition.animateFloat(
        initialValue = -2f * size.width.toFloat(),
        targetValue = 2f * size.width.toFloat(),
        animationSpec = infiniteRepeatable(
            animation = tween(
                durationMillis = 2000
            )
        ), label = "transitionOfShimmerEffect"
    )

    background(
        brush = Brush.linearGradient(
            colors = listOf(
                if (isDarkTheme()) Color(0xFF3A3A3A) else Color(0xFFE0E7EE),
                if (isDarkTheme()) Color(0xFF1E1E1E) else Color(0xFFFFFFFF),
                if (isDarkTheme()) Color(0xFF3A3A3A) else Color(0xFFE0E7EE)
            ),
            start = Offset(startOffsetX, 0f),
            end = Offset(startOffsetX + size.width.toFloat(), size.height.toFloat())
        )
    ).onGloballyPositioned {
        // Updating the size triggers recomposition, which rebuilds the animation range and
        // gradient end for the new bounds.
        size = it.size
    }
}
