/*
 * Holds a stroke width and a stroke colour per state, each state falling back to default.
 */
package ru.belnolor.util.android.utils.drawable

data class DrawableStroke(
    val width: Int,
    val default: Int,
    val disabled: Int = default,
    val selected: Int = default,
    val pressedDefault: Int = default,
    val pressedSelected: Int = default
)
