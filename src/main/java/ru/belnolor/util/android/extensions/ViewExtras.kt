package ru.belnolor.util.android.extensions

import android.animation.TimeInterpolator
import android.content.res.ColorStateList
import android.graphics.drawable.RippleDrawable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.util.TypedValue
import android.text.style.ClickableSpan
import android.view.HapticFeedbackConstants
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.core.view.updatePadding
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

/** Shows [text] as one link drawn in the [color] resource; a tap on it calls [onClick]. */
fun TextView.setClickableSpan(text: String, onClick: () -> Unit, @ColorRes color: Int) {
    val linkColor = ContextCompat.getColor(context, color)
    val span = object : ClickableSpan() {
        override fun onClick(widget: View) = onClick()

        override fun updateDrawState(ds: TextPaint) {
            ds.color = linkColor
            ds.isUnderlineText = false
        }
    }
    this.text = SpannableString(text).apply { setSpan(span, 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) }
    movementMethod = LinkMovementMethod.getInstance()
}

/** Lays the theme's highlight ripple over the view's own background, which stays as the content. */
fun View.applyRippleBackground() {
    val value = TypedValue()
    context.theme.resolveAttribute(android.R.attr.colorControlHighlight, value, true)
    val color = if (value.resourceId != 0) ContextCompat.getColor(context, value.resourceId) else value.data
    background = RippleDrawable(ColorStateList.valueOf(color), background, null)
}

/** Pads the view's bottom by the navigation bar's height, kept up to date as the insets change. */
fun View.applyBottomInset() {
    observeNavigationBarInsets { updatePadding(bottom = it.bottom) }
}
