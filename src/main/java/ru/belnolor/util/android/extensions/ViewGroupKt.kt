package ru.belnolor.util.android.extensions

import android.animation.LayoutTransition
import android.view.ViewGroup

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
