package ru.belnolor.car.ui.rent_stop_map

import androidx.compose.ui.graphics.Color

// The two ends of the top bar's gradient: white under the status bar, fading out over the map.
internal fun Color.Companion.j(): Color = Color(0xFFFFFFFF)

internal fun Color.Companion.h(): Color = Color(0x00FFFFFF)
