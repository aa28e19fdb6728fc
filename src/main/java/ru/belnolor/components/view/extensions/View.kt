/*
 * Small View helpers for layout sizing, throttled clicks and animation that can be skipped in
 * tests.
 */
package ru.belnolor.components.view.extensions

import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import ru.belnolor.util.android.extensions.debounceClick

internal fun View.fillParent(): View {
    // A new plain ViewGroup.LayoutParams replaces the old one, so any margins or parent-specific
    // settings are lost.
    layoutParams =
        ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
    return this
}

internal fun View.matchWidthWrapHeight(): View {
    // This is the same replacement as fillParent, but the height follows the content.
    layoutParams =
        ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    return this
}

/**
 * The default window is 450 ms; taps within it are handled by debounceClick.
 */
internal fun View.setThrottledClickListener(
    throttleMs: Long = 450,
    onClick: () -> Unit,
) {
    setOnClickListener { debounceClick(throttleMs, onClick) }
}

internal fun View.startAnimationUnlessTest(animation: Animation, isTestMode: Boolean) {
    // With isTestMode true no animation starts, so the view stays as it is.
    if (!isTestMode) startAnimation(animation)
}
