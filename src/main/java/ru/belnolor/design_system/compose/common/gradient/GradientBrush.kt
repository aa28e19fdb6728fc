/*
 * Paints a background from gradient data. Two or more colors become a linear brush along the
 * chosen axis, and one color becomes a solid fill, both clipped to the given shape.
 */
package ru.belnolor.design_system.compose.common.gradient

import androidx.compose.foundation.background
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape

fun Modifier.gradientBackground(
    colorsUiData: GradientUiData?,
    shape: Shape = RectangleShape,
): Modifier {
    // Null data or an empty color list leaves the modifier unchanged, because appending bare
    // Modifier adds nothing.
    return colorsUiData?.let { uiData ->
        val colors = uiData.colors

        this.then(
            when {
                colors.size > 1 -> Modifier.background(brush = uiData.toBrush(), shape = shape)
                colors.size == 1 -> Modifier.background(color = colors.first(), shape = shape)
                else -> Modifier
            }
        )
    } ?: this
}

/**
 * Maps the axis to a horizontal or vertical linear gradient spread over the drawn area.
 */
private fun GradientUiData.toBrush(): Brush {
    return when (this.axis) {
        GradientUiData.Axis.HORIZONTAL -> Brush.horizontalGradient(colors = this.colors)
        GradientUiData.Axis.VERTICAL -> Brush.verticalGradient(colors = this.colors)
    }
}
