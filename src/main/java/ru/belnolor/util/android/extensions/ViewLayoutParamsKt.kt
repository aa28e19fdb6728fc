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
