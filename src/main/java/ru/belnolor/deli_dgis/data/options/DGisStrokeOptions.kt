/*
 * Stroke width and color, plus an optional gap-and-dash pattern.
 */
package ru.belnolor.deli_dgis.data.options

data class DGisStrokeOptions(
    val width: Float,
    val color: Int,
    val pattern: Pattern? = null
) {
    data class Pattern(
        val gap: Float,
        val dash: Float
    )
}
