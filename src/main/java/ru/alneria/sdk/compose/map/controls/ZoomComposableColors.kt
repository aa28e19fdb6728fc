/*
 * Groups the zoom control's icon, disabled-icon and background colors.
 */
package ru.alneria.sdk.compose.map.controls

import androidx.compose.ui.graphics.Color

public data class ZoomComposableColors(
    val iconColor: Color,
    val iconZoomDisabledColor: Color,
    val backgroundColor: Color,
)
