/*
 * Bundles the icon tints for follow mode on, follow mode off and location disabled, plus a
 * background color.
 */
package ru.alneria.sdk.compose.map.controls

import androidx.compose.ui.graphics.Color

public data class MyLocationComposableColors(
  public val iconFollowModeOnColor: Color,
  public val iconFollowModeOffColor: Color,
  public val iconMyLocationDisabledColor: Color,
  public val backgroundColor: Color,
)
