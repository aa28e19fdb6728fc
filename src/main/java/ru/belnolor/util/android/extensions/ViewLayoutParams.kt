package ru.belnolor.util.android.extensions

import android.view.View
import android.view.ViewGroup

/**
 * Stretches the view to its parent's width; the height it has (or wrap content) stays.
 */
fun View.matchParentWidth() {
    layoutParams = (layoutParams ?: ViewGroup.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT,
    )).apply { width = ViewGroup.LayoutParams.MATCH_PARENT }
}

/**
 * Lets the view take the height of its content; the width it has (or wrap content) stays.
 */
fun View.setWrapContentHeight() {
    layoutParams = (layoutParams ?: ViewGroup.LayoutParams(
        ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.WRAP_CONTENT,
    )).apply { height = ViewGroup.LayoutParams.WRAP_CONTENT }
}

/**
 * The same padding, in pixels, on all four sides.
 */
fun View.setPaddingPx(padding: Int) {
    setPadding(padding, padding, padding, padding)
}

/**
 * Drops the view's layout params, so the parent it is added to gives it its default ones.
 */
fun View.clearLayoutParams() {
    layoutParams = null
}
