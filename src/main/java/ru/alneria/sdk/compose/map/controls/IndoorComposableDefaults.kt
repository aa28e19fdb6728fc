/*
 * Supplies ready-made IndoorComposableColors sets for light and dark themes and picks one by the
 * system theme. Both sets are built once as object properties, so colors() hands back one of those
 * same instances instead of creating a new object on each call.
 */
package ru.alneria.sdk.compose.map.controls

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

public object IndoorComposableDefaults {

  /**
   * Returns the default colors according to current theme.
   */
  @Composable
  public fun colors(): IndoorComposableColors {
    // The choice comes from isSystemInDarkTheme during composition, so this must run inside a
    // composable and is decided again on each recomposition; callers who want a fixed theme can
    // use lightColors or darkColors directly.
    return if (isSystemInDarkTheme()) {
      darkColors
    } else {
      lightColors
    }
  }

  /**
   * Default colors for light theme.
   */
  public val lightColors: IndoorComposableColors = IndoorComposableColors(
    containerBackgroundColor = Color(0xFFFFFFFF),
    itemTextColor = Color(0xFF000000),
    itemBackgroundColor = Color(0x00000000),
    selectedItemTextColor = Color(0xFF057DDF),
    selectedItemBackgroundColor = Color(0x33057DDF),
    markedItemBackgroundColor = Color(0xFF0059D6),
  )

  /**
   * Default colors for dark theme.
   */
  public val darkColors: IndoorComposableColors = IndoorComposableColors(
    containerBackgroundColor = Color(0xFF121212),
    itemTextColor = Color(0xFFFFFFFF),
    itemBackgroundColor = Color(0x00000000),
    selectedItemTextColor = Color(0xFF70AEE0),
    selectedItemBackgroundColor = Color(0x3370AEE0),
    markedItemBackgroundColor = Color(0xFF057DDF),
  )
}
