package ru.belnolor.util.android.utils.drawable

/**
 * Colour values for each state; any state left out falls back to default.
 */
data class DrawableParams(
    val default: Int,
    val disabled: Int = default,
    val selected: Int = default,
    val pressedDefault: Int = default,
    val pressedSelected: Int = default,
    val corners: DrawableCorners = DrawableCorners(0f),
    val stroke: DrawableStroke = DrawableStroke(
        0,
        default,
        default,
        default,
        default,
        default
    )
)
