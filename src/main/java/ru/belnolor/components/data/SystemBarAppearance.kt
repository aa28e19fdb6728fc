/*
 * Value holder pairing two @ColorInt colors with a light flag; equality compares all three.
 */
package ru.belnolor.components.data

import androidx.annotation.ColorInt

data class SystemBarAppearance(
    @ColorInt val color: Int,
    @ColorInt val highlightColor: Int,
    val light: Boolean
)
