/*
 * Shadow settings for coloredShadow. By default they give a 24 dp blur, no offset, no corner
 * rounding and the color's own opacity.
 */
package ru.belnolor.design_system.compose.common.shadow

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

data class ShadowComposeUiData(
    val color: Color,
    val alpha: Float = 1f,
    val borderRadius: Dp = 0.dp,
    val shadowRadius: Dp = 24.dp,
    val offsetY: Dp = 0.dp,
    val offsetX: Dp = 0.dp
)
