/*
 * Bundles the compass control's background colour as a data class value.
 */
package ru.alneria.sdk.compose.map.controls

import androidx.compose.ui.graphics.Color

data class CompassComposableColors(
    val backgroundColor: Color,
)
