package ru.belnolor.util.android.extensions

import android.animation.LayoutTransition
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes

fun ViewGroup.enableLayoutAnimations() {
    layoutTransition = LayoutTransition().apply {
        setDuration(resources.getInteger(android.R.integer.config_shortAnimTime).toLong())
    }
}

fun ViewGroup.setAlphaAndVisibility(alpha: Float) {
    this.alpha = alpha
    // Any alpha of 0 or below hides the group; alpha above 0 shows it.
    isVisible = alpha > 0F
}

fun ViewGroup.setWidth(width: Int) {
    // Without layout params, for a group not yet attached, the call does nothing.
    layoutParams?.let { lp ->
        lp.width = width
        requestLayout()
    }
}

/**
 * Inflates [layoutId] with this group as the parent; attached to it unless [attachToRoot] is
 * false. Returns the root of the inflated layout (this group when attached).
 */
fun ViewGroup.inflate(@LayoutRes layoutId: Int, attachToRoot: Boolean = true): View =
    LayoutInflater.from(context).inflate(layoutId, this, attachToRoot)

/** Inflates [layoutId] into this group: the layout's views become its children. */
fun ViewGroup.inflateLayout(@LayoutRes layoutId: Int): View = inflate(layoutId, true)

/** The group's children, first to last. */
fun ViewGroup.childViews(): List<View> = List(childCount) { getChildAt(it) }

/** Readies the group to host fragments: it gets an id of its own when it has none and is shown. */
fun ViewGroup.prepareContainer() {
    if (id == View.NO_ID) id = View.generateViewId()
    visibility = View.VISIBLE
}
