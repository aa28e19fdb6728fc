/*
 * Pairs a color int with the control state it belongs to.
 */
package ru.belnolor.common.domain.entity.delikit_optimized.common

import androidx.annotation.ColorInt

data class ControlColorsData(
    @ColorInt val value: Int,
    val state: ControlState
)
