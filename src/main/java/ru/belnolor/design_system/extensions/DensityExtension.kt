package ru.belnolor.design_system.extensions

import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp

/** Converts dp value to px (rounded). */
fun Density.dpToRoundedPx(dp: Float): Int = dp.dp.roundToPx()

/** Converts dp value to px (float). */
fun Density.dpToPx(dp: Float): Float = dp.dp.toPx()
