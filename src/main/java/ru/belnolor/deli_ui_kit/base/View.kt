/*
 * Resizes a view, creating layout params when absent and otherwise applying only positive, changed
 * dimensions.
 */
package ru.belnolor.deli_ui_kit.base

import android.view.View
import android.view.ViewGroup

internal fun View.setSize(toWidth: Int, toHeight: Int) {
    val layoutParams = layoutParams ?: run {
        this.layoutParams = ViewGroup.LayoutParams(toWidth, toHeight)
        return
    }

    // Non-positive sizes such as MATCH_PARENT (-1) are skipped, so passing -1 keeps the old width.
    val changeWidth = toWidth > 0 && layoutParams.width != toWidth
    val changeHeight = toHeight > 0 && layoutParams.height != toHeight

    if (changeWidth) {
        layoutParams.width = toWidth
    }

    if (changeHeight) {
        layoutParams.height = toHeight
    }

    // Layout is requested only after an actual change.
    if (changeWidth || changeHeight) {
        requestLayout()
    }
}
