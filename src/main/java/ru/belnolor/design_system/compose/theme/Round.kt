/*
 * Holds corner radius sizes in dp; only radiusMedium is visible outside the object.
 */
package ru.belnolor.design_system.compose.theme

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

internal object Round {
    private val radiusNone: Dp = 0.dp
    private val radiusSmall: Dp = 4.dp
    val radiusMedium: Dp = 8.dp
    private val radiusLarge: Dp = 16.dp
}
