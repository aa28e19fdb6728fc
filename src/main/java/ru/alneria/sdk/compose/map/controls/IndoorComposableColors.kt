/*
 * Groups six colors: a container background, item text and background, and selected and marked
 * item variants.
 */
package ru.alneria.sdk.compose.map.controls

import androidx.compose.ui.graphics.Color

public data class IndoorComposableColors(
  val containerBackgroundColor: Color,
  val itemTextColor: Color,
  val itemBackgroundColor: Color,
  val selectedItemTextColor: Color,
  val selectedItemBackgroundColor: Color,
  val markedItemBackgroundColor: Color,
)
