package ru.belnolor.util.android.extensions

import android.animation.TimeInterpolator
import android.view.HapticFeedbackConstants
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView

private const val DISABLED_ALPHA = 0.4f

/** Half of the view's laid-out height (0 before layout). */
fun View.halfHeight(): Int = height / 2

/** Width to MATCH_PARENT, keeping the parent's own kind of layout params (and their rules). */
fun View.fillParentWidth() {
    layoutParams = layoutParams?.apply { width = ViewGroup.LayoutParams.MATCH_PARENT }
        ?: ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
}

/** Width to MATCH_PARENT, height to WRAP_CONTENT, at least [minHeight] pixels high. */
fun View.matchWidthWrapHeight(minHeight: Int) {
    fillParentWidth()
    layoutParams = layoutParams.apply { height = ViewGroup.LayoutParams.WRAP_CONTENT }
    minimumHeight = minHeight
}

/** Enables or disables the view; a disabled one is drawn faded. */
fun View.setEnabledState(enabled: Boolean) {
    isEnabled = enabled
    alpha = if (enabled) 1f else DISABLED_ALPHA
}

/**
 * Slides the views in ([visible]) or out: off the bottom edge when [toBottom], else above the top
 * edge, [topOffset] pixels further.
 */
fun List<View>.animateVisibility(
    visible: Boolean,
    duration: Long,
    interpolator: TimeInterpolator,
    toBottom: Boolean,
    topOffset: Int = 0,
) {
    forEach { view ->
        val hiddenY = if (toBottom) view.height.toFloat() else -(view.height + topOffset).toFloat()
        view.animate().cancel()
        view.animate()
            .translationY(if (visible) 0f else hiddenY)
            .setDuration(duration)
            .setInterpolator(interpolator)
            .start()
    }
}

/** A short haptic tick each time the user starts dragging the list. */
fun RecyclerView.vibrateOnSwipe() {
    addOnScrollListener(object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                recyclerView.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)
            }
        }
    })
}

/** A vertical list of child views that animates rows being added and removed. */
fun LinearLayout.setupListContainer() {
    orientation = LinearLayout.VERTICAL
    enableLayoutAnimations()
}
