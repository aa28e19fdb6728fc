/*
 * Provides two fixed TrafficColors palettes and picks one by system theme, so colors() can serve
 * as a default argument.
 */
package ru.alneria.sdk.compose.map.controls

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

public object TrafficComposableDefaults {
    /**
     * Only the background, the disabled score text and both no-score icon colors differ from the
     * light palette. The enabled score text and the spinner and score colors are identical, and
     * the spinner equals lowTrafficScoreColor.
     */
    public val darkColors: TrafficColors = TrafficColors(
        backgroundColor = Color(0xFF121212),
        scoreTextColorIfTrafficEnabled = Color(0xFFFFFFFF),
        scoreTextColorIfTrafficDisabled = Color(0xFFCCCCCC),
        noScoreIconColorIfTrafficEnabled = Color(0xFF70AEE0),
        noScoreIconColorIfTrafficDisabled = Color(0xFFCCCCCC),
        spinnerColorIfTrafficLoading = Color(0xFF58A600),
        lowTrafficScoreColor = Color(0xFF58A600),
        mediumTrafficScoreColor = Color(0xFFFFBA00),
        highTrafficScoreColor = Color(0xFFD15536),
    )

    /**
     * Here the enabled score text has the same value as the background.
     */
    public val lightColors: TrafficColors = TrafficColors(
        backgroundColor = Color(0xFFFFFFFF),
        scoreTextColorIfTrafficEnabled = Color(0xFFFFFFFF),
        scoreTextColorIfTrafficDisabled = Color(0xFF4D4D4D),
        noScoreIconColorIfTrafficEnabled = Color(0xFF057DDF),
        noScoreIconColorIfTrafficDisabled = Color(0xFF4D4D4D),
        spinnerColorIfTrafficLoading = Color(0xFF58A600),
        lowTrafficScoreColor = Color(0xFF58A600),
        mediumTrafficScoreColor = Color(0xFFFFBA00),
        highTrafficScoreColor = Color(0xFFD15536),
    )

    /**
     * Reads the theme during composition, so a theme change recomposes callers with the other
     * shared palette.
     */
    @Composable
    public fun colors(): TrafficColors = if (isSystemInDarkTheme()) darkColors else lightColors
}
