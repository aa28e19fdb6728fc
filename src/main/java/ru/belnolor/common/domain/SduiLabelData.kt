/*
 * Holds a label's title and its background colour as a packed colour int.
 */
package ru.belnolor.common.domain

import androidx.annotation.ColorInt

data class SduiLabelData(val title: String, @ColorInt val backgroundColor: Int)
