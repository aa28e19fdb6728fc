/*
 * Exposes the current theme values to composables by reading each composition local, so each
 * getter returns what the nearest provider supplies.
 */
package ru.belnolor.design_system.compose.theme

import androidx.compose.runtime.Composable

object AppTheme {
    val color: Color
        @Composable
        get() = LocalColor.current

    val shape: Shape
        @Composable
        get() = LocalShape.current

    val tokens: DesignTokens
        @Composable
        get() = LocalTokens.current

    val typography: Typography
        @Composable
        get() = LocalTypography.current
}
