/*
 * Extension helpers that write design-system size and width or height modes into a view's layout
 * params, and show or hide a view depending on whether its data is null. The size and mode setters
 * rewrite only values that differ.
 */
@file:JvmName("ViewKt")

package ru.belnolor.design_system.extensions

import android.view.View
import android.view.ViewGroup
import ru.belnolor.design_system.data.ComponentHeightMode
import ru.belnolor.design_system.data.ComponentSize
import ru.belnolor.design_system.data.ComponentWidthMode
import ru.belnolor.util.android.extensions.setVisible

fun View.setSize(componentSize: ComponentSize) {
    var targetWidth = componentSize.width
    var targetHeight = componentSize.height
    val layoutParams = layoutParams
    if (layoutParams != null) {
        // If both sides already match, it returns so that no relayout is requested.
        if (layoutParams.width == targetWidth && layoutParams.height == targetHeight) return
        targetWidth = if (layoutParams.width == targetWidth) layoutParams.width else targetWidth
        layoutParams.width = targetWidth
        targetHeight = if (layoutParams.height == targetHeight) layoutParams.height else targetHeight
        layoutParams.height = targetHeight
        requestLayout()
    } else {
        // A view with no layout params gets fresh ones; assigning them makes the view request
        // layout itself.
        this.layoutParams = ViewGroup.LayoutParams(targetWidth, targetHeight)
    }
}

fun View.setHeightMode(heightMode: ComponentHeightMode) {
    val height = toLayoutParamsHeight(heightMode)
    // This compares the view's current laid-out height with the converted mode value, not with the
    // stored layout param.
    if (this.height != height) {
        layoutParams.height = height
        // Assigning the same params back makes the view request a new layout pass.
        layoutParams = layoutParams
    }
}

fun View.setWidthMode(widthMode: ComponentWidthMode) {
    val width = toLayoutParamsWidth(widthMode)
    if (this.width != width) {
        layoutParams.width = width
        layoutParams = layoutParams
    }
}

fun View.setWidth(width: Int) = layoutParams.run {
    this.width = width
    requestLayout()
}

/**
 * The block runs before the view is shown; null data hides the view and never calls the block.
 */
inline fun <T : Any> View.bindOrHide(data: T?, block: (T) -> Unit) {
    if (data != null) {
        block(data)
        setVisible(true)
    } else setVisible(false)
}
