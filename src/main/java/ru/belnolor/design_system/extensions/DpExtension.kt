package ru.belnolor.design_system.extensions

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalDensity

/** Converts dp value to rounded pixels using current density. */
@Composable fun Float.roundToPx(): Int = LocalDensity.current.dpToRoundedPx(this)

/** Converts dp value to pixels using current density. */
@Composable fun Float.toPx(): Float = LocalDensity.current.dpToPx(this)
