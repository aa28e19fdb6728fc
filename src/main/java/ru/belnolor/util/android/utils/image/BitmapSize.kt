package ru.belnolor.util.android.utils.image

/**
 * A bitmap's size in pixels, height first.
 */
data class BitmapSize(val height: Int, val width: Int)
