/*
 * Holds a gradient's colors and the axis they run along; gradientBackground reads both to choose a
 * brush or a solid fill.
 */
package ru.belnolor.design_system.compose.common.gradient

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color

@Immutable
class GradientUiData(
    val axis: Axis,
    val colors: List<Color>,
) {

    enum class Axis {
        HORIZONTAL, VERTICAL
    }
}
