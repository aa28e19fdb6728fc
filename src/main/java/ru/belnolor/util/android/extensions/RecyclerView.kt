package ru.belnolor.util.android.extensions

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

/**
 * The decorations are added in argument order, which is also the order they are drawn in.
 */
fun RecyclerView.addItemDecorations(vararg decorators: RecyclerView.ItemDecoration) {
    decorators.forEach {
        addItemDecoration(it)
    }
}

/** The list's usual setup: no item change animations and no over-scroll glow. */
fun RecyclerView.setupDefaults() {
    itemAnimator = null
    overScrollMode = View.OVER_SCROLL_NEVER
}

fun RecyclerView.disableItemAnimations() {
    itemAnimator = null
}

fun RecyclerView.disableOverScroll() {
    overScrollMode = View.OVER_SCROLL_NEVER
}

/** Keeps item moves animated but redraws changed items without a cross-fade. */
fun RecyclerView.disableChangeAnimations() {
    (itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
}

/** Calls [onScrolled] with each scroll's dx and dy. */
fun RecyclerView.doOnScrolled(onScrolled: (dx: Int, dy: Int) -> Unit) {
    addOnScrollListener(object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) = onScrolled(dx, dy)
    })
}

/** Hides the soft keyboard once the user starts dragging the list. */
fun RecyclerView.hideKeyboardOnScroll() {
    addOnScrollListener(object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            if (newState == RecyclerView.SCROLL_STATE_DRAGGING) recyclerView.context.hideKeyboard(recyclerView)
        }
    })
}
