/*
 * Holds fixed light and dark color sets for the zoom buttons and picks one of them based on the
 * system theme.
 */
package ru.alneria.sdk.compose.map.controls

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

object ZoomComposableDefaults {
    val lightColors = ZoomComposableColors(
        backgroundColor = Color(0xFFFFFFFF),
        iconColor = Color(0xFF4D4D4D),
        iconZoomDisabledColor = Color(0xFFCCCCCC),
    )

    val darkColors = ZoomComposableColors(
        backgroundColor = Color(0xFF121212),
        iconColor = Color(0xFFCCCCCC),
        iconZoomDisabledColor = Color(0xFF808080),
    )

    /**
     * This follows the system dark-theme setting, not the app's own theme, so an app that forces a
     * theme must pass colors explicitly.
     */
    @Composable
    fun colors() = if (isSystemInDarkTheme()) darkColors else lightColors
}
