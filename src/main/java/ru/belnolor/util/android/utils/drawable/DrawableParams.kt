/*
 * Holds fill colour values for each view state, plus corners and a stroke. Any state colour left
 * out falls back to defaultValue, and the default stroke has width 0.
 */
package ru.belnolor.util.android.utils.drawable

data class DrawableParams(
    val defaultValue: Int,
    val disabledValue: Int = defaultValue,
    val selectedValue: Int = defaultValue,
    val pressedDefaultValue: Int = defaultValue,
    val pressedSelectedValue: Int = defaultValue,
    val corners: DrawableCorners = DrawableCorners(0f),
    val stroke: DrawableStroke = DrawableStroke(
        0,
        defaultValue,
        defaultValue,
        defaultValue,
        defaultValue,
        defaultValue
    )
)
