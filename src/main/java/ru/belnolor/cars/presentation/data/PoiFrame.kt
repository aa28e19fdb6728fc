/*
 * Computes a screen rectangle for placing POIs, inset from the full display. The left and right
 * edges share one inset, and the top and bottom insets differ.
 */
package ru.belnolor.cars.presentation.data

import android.content.res.Resources
import android.graphics.Rect
import ru.belnolor.util.android.extensions.dpToPx

/**
 * Utility for POIs positioning
 */
class PoiFrame {

    private val defaultLeftInset by lazy {
        46.dpToPx()
    }
    private val defaultTopInset by lazy {
        150.dpToPx()
    }
    private val defaultBottomInset by lazy {
        98.dpToPx()
    }

    /**
     * The display size is read from system resources once, when the object is created, and every
     * getter reads this same rectangle.
     */
    private val frame: Rect = Rect(
        defaultLeftInset,
        defaultTopInset,
        Resources.getSystem().displayMetrics.widthPixels - defaultLeftInset,
        Resources.getSystem().displayMetrics.heightPixels - defaultBottomInset,
    )

    fun getLeft(): Int = frame.left
    fun getTop(): Int = frame.top
    fun getWidth(): Int = frame.width()
    fun getHeight(): Int = frame.height()
}
