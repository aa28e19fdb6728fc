/*
 * Holds per-corner radii in topLeft, topRight, bottomRight, bottomLeft order. The extra
 * constructors take one radius for all corners, or a top radius and a bottom radius.
 */
package ru.belnolor.util.android.utils.drawable

import ru.belnolor.util.android.extensions.dpToPx

data class DrawableCorners(
    val topLeft: Float,
    val topRight: Float,
    val bottomRight: Float,
    val bottomLeft: Float
) {
    constructor(all: Float) : this(all, all, all, all)

    constructor(all: Int) : this(all.toFloat())
    constructor(top: Float, bottom: Float) : this(top, top, bottom, bottom)

    companion object {
        private val defaultRadius: Int by lazy { 20.dpToPx() }
    }
}
