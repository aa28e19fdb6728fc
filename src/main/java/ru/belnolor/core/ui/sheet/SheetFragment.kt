/*
 * Gives sheet fragments one shared fade, where both directions animate a list of views' alpha with
 * 275 ms accelerate-decelerate timing. fadeOut runs its closed callback after the animation, but
 * only if no view was detached meanwhile.
 */
package ru.belnolor.core.ui.sheet

import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import ru.belnolor.util.android.extensions.animateAlpha

interface SheetFragment {

    fun setClosedCallback(closed: () -> Unit)

    fun fadeIn(views: List<View>) {
        views.animateAlpha(true, APPEARANCE_DURATION, INTERPOLATOR, true)
    }

    fun fadeOut(views: List<View>, closed: () -> Unit) {
        views.animateAlpha(false, APPEARANCE_DURATION, INTERPOLATOR, true) {
            runIfAllAttached(views, closed)
        }
    }

    // Invokes the callback only while every view is still attached to a window
    private fun runIfAllAttached(views: List<View>, callback: () -> Unit) {
        // firstOrNull returns null when no view is detached, so an empty list always runs the
        // callback.
        if (views.firstOrNull { !it.isAttachedToWindow } == null) {
            callback()
        }
    }

    companion object {
        val INTERPOLATOR by lazy { AccelerateDecelerateInterpolator() }
        const val APPEARANCE_DURATION = 275L
    }
}
