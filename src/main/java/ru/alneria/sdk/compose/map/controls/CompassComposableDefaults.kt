/*
 * Supplies preset compass colours, near-black for dark mode and white for light, and picks between
 * them by the system dark-theme setting, plus a fixed 2 dp shadow.
 */
package ru.alneria.sdk.compose.map.controls

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

object CompassComposableDefaults {
    val darkColors = CompassComposableColors(
        backgroundColor = Color(0xFF121212),
    )
    val lightColors = CompassComposableColors(
        backgroundColor = Color(0xFFFFFFFF),
    )

    @Composable
    fun colors(): CompassComposableColors {
        return if (isSystemInDarkTheme()) darkColors else lightColors
    }

    val shadow = 2.dp
}
