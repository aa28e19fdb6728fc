/*
 * Supplies light and dark MyLocationComposableColors sets and picks one by the system theme, in
 * the same way as IndoorComposableDefaults. Both sets are created once as object properties, so
 * colors() returns a shared instance rather than building a new one each time.
 */
package ru.alneria.sdk.compose.map.controls

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

public object MyLocationComposableDefaults {

  /**
   * Returns the default colors according to current theme.
   */
  @Composable
  public fun colors(): MyLocationComposableColors {
    // isSystemInDarkTheme is read during composition, so this must be called from a composable,
    // and the returned set can change when the system theme changes and the caller recomposes.
    return if (isSystemInDarkTheme()) {
      darkColors
    } else {
      lightColors
    }
  }

  /**
   * Default colors for light theme.
   */
  public val lightColors: MyLocationComposableColors = MyLocationComposableColors(
    iconFollowModeOnColor = Color(0xFF057DDF),
    iconFollowModeOffColor = Color(0xFF4D4D4D),
    iconMyLocationDisabledColor = Color(0xFFCCCCCC),
    backgroundColor = Color(0xFFFFFFFF),
  )

  /**
   * Default colors for dark theme.
   */
  public val darkColors: MyLocationComposableColors = MyLocationComposableColors(
    iconFollowModeOnColor = Color(0xFF70AEE0),
    iconFollowModeOffColor = Color(0xFFCCCCCC),
    iconMyLocationDisabledColor = Color(0xFF808080),
    backgroundColor = Color(0xFF121212),
  )
}
