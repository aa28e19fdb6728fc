package ru.belnolor.util.android.extensions

import android.graphics.Outline
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import androidx.core.view.ViewCompat
import ru.belnolor.util.android.utils.animation_loader.AnimationLoaderConfig
import ru.belnolor.util.android.utils.file_loader.FileLoaderConfig
import ru.belnolor.util.android.utils.image_loader.ImageLoaderConfig
import android.content.res.TypedArray
import android.util.AttributeSet
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

fun View.initAnimationLoader() {
    // In the layout editor loader setup is skipped, since the config may be missing there.
    if (isInEditMode) return
    AnimationLoaderConfig.checkInstalled()
}

fun View.initFileLoader() {
    if (isInEditMode) return
    FileLoaderConfig.requireLoader()
}

fun View.initImageLoader() {
    if (isInEditMode) return
    ImageLoaderConfig.requireLoader()
}

/** Отключает clip*-флаги родительской группы. */
fun View.disableParentClipping() {
    // If the view is not laid out yet, the parent may be missing or may change, so the flags are
    // set after the first layout.
    if (!ViewCompat.isLaidOut(this) || isLayoutRequested) {
        addOnLayoutChangeListener(object : View.OnLayoutChangeListener {

            override fun onLayoutChange(
                view: View, left: Int, top: Int, right: Int, bottom: Int,
                oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int,
            ) {
                // The listener removes itself so that the flags are set only once.
                view.removeOnLayoutChangeListener(this)
                (this@disableParentClipping.parent as? ViewGroup)?.let { parent ->
                    parent.clipChildren = false
                    parent.clipToPadding = false
                }
            }
        })
    } else {
        (parent as? ViewGroup)?.let { parent ->
            parent.clipChildren = false
            parent.clipToPadding = false
        }
    }
}

/** VISIBLE when [visible], else GONE. */
fun View.setVisible(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

/** GONE when [gone], else VISIBLE. */
fun View.setGone(gone: Boolean = true) = setVisible(!gone)

/** INVISIBLE when [invisible] (the view keeps its place), else VISIBLE. */
fun View.setInvisible(invisible: Boolean = true) {
    visibility = if (invisible) View.INVISIBLE else View.VISIBLE
}

/** True when VISIBLE; setting it shows the view or makes it GONE. */
var View.isVisible: Boolean
    get() = visibility == View.VISIBLE
    @JvmName("setIsVisible")
    set(value) = setVisible(value)

/**
 * Reads [styleableRes] from [attrs] (and the default style) and hands the array to [block], as
 * receiver and as argument; the array is recycled afterwards.
 */
fun View.withStyledAttributes(
    attrs: AttributeSet?,
    styleableRes: IntArray,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0,
    block: TypedArray.(TypedArray) -> Unit,
) {
    val array = context.obtainStyledAttributes(attrs, styleableRes, defStyleAttr, defStyleRes)
    try {
        array.block(array)
    } finally {
        array.recycle()
    }
}





/** The view's outline (for shadows and clipToOutline) follows its background's shape. */
fun View.applyOutlineProvider() {
    outlineProvider = ViewOutlineProvider.BACKGROUND
}

/** The view's content is clipped to its background's shape (rounded panels, cards, toasts). */
fun View.setupView() {
    applyOutlineProvider()
    clipToOutline = true
}

/** Rounds the view's outline to [radius] px and clips its content (background included) to it. */
fun View.setCorners(radius: Int) {
    outlineProvider = object : ViewOutlineProvider() {
        override fun getOutline(view: View, outline: Outline) {
            outline.setRoundRect(0, 0, view.width, view.height, radius.toFloat())
        }
    }
    clipToOutline = true
}

/** The view's top margin in px, 0 when its layout params carry no margins. */
fun View.getTopMargin(): Int = (layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0

/** Sets the view's elevation from a size in px. */
fun View.setElevation(elevationPx: Int) {
    elevation = elevationPx.toFloat()
}

/** Turns the view's taking of taps (and focus) on or off, keeping its listener. */
fun View.setViewClickable(clickable: Boolean) {
    isClickable = clickable
    isFocusable = clickable
}

/** A Boolean property shown as this view's visibility: true is VISIBLE, false is GONE. */
fun View.visibilityProperty(): ReadWriteProperty<Any?, Boolean> =
    object : ReadWriteProperty<Any?, Boolean> {

        override fun getValue(thisRef: Any?, property: KProperty<*>) = visibility == View.VISIBLE

        override fun setValue(thisRef: Any?, property: KProperty<*>, value: Boolean) = setVisible(value)
    }

fun View.isInvisible(): Boolean = visibility == View.INVISIBLE

/** Calls [block] with the view's height each time a layout gives it a new non-zero height. */
fun View.doOnHeightMeasured(block: (Int) -> Unit) {
    addOnLayoutChangeListener { _, _, top, _, bottom, _, oldTop, _, oldBottom ->
        val height = bottom - top
        if (height > 0 && height != oldBottom - oldTop) block(height)
    }
}

/**
 * Fades the views in ([show]) or out; with [changeVisibility] they are made visible before a fade-in
 * and gone after a fade-out. [onEnd] runs once, after the last view's fade ends.
 */
fun List<View>.animateAlpha(
    show: Boolean,
    duration: Long,
    interpolator: android.animation.TimeInterpolator,
    changeVisibility: Boolean,
    onEnd: () -> Unit = {}
) {
    if (isEmpty()) {
        onEnd()
        return
    }
    var left = size
    forEach { view ->
        if (show && changeVisibility) view.setVisible(true)
        view.animate().cancel()
        view.animate()
            .alpha(if (show) 1f else 0f)
            .setDuration(duration)
            .setInterpolator(interpolator)
            .withEndAction {
                if (!show && changeVisibility) view.setVisible(false)
                if (--left == 0) onEnd()
            }
            .start()
    }
}

/** A tappable row's usual look: the theme's selectable item background (a ripple), clickable. */
fun View.applyDefaultStyle() {
    val value = android.util.TypedValue()
    context.theme.resolveAttribute(android.R.attr.selectableItemBackground, value, true)
    setBackgroundResource(value.resourceId)
    isClickable = true
    isFocusable = true
}
