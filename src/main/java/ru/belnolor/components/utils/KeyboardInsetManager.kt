/*
 * Pads a root view's bottom by the keyboard part of the window insets and reports whether that
 * inset is positive. applyWhenLaidOut is the entry point. It settles the navigation bar height
 * first, either at once or after the bar's next layout pass. Then it installs an insets listener
 * on the root, and each callback subtracts that fixed height from the bottom inset.
 */
package ru.belnolor.components.utils

import android.view.View
import androidx.core.graphics.Insets
import androidx.core.view.updatePadding
import ru.belnolor.util.android.extensions.setInsetsListener
import kotlin.math.max

@Deprecated("")
class KeyboardInsetManager(
    private val rootProvider: () -> View,
    private val navBarProvider: (() -> View)? = null,
    private val onKeyboardVisibilityChanged: ((Boolean) -> Unit)? = null,
) {

    private fun applyInsetPadding(navBarHeight: Int) {
        this@KeyboardInsetManager.rootProvider().apply {
            setInsetsListener { insets ->
                onInsetsReceived(this, navBarHeight, insets)
            }
        }
    }

    // Pads the root view by the keyboard inset, excluding the navigation bar height.
    private fun onInsetsReceived(view: View, navBarHeight: Int, insets: Insets) {
        // Runs on every insets value received, not only when visibility actually flips.
        onKeyboardVisibilityChanged?.invoke(insets.bottom > 0)
        // For example, a 900 px bottom inset with a 120 px bar gives 780 px of padding, while an
        // 80 px inset gives 0 rather than -40.
        val height = max(insets.bottom - navBarHeight, 0)
        view.updatePadding(bottom = height)
    }

    fun applyWhenLaidOut() {
        // The local copy lets the nullable property smart-cast below.
        val navBarProvider = navBarProvider
        if (navBarProvider == null) {
            applyInsetPadding(0)
            return
        }
        val navBarView = navBarProvider.invoke()
        // A bar that is laid out with no pending layout already has a usable height; otherwise the
        // height is read once the next layout completes.
        if (navBarView.isLaidOut && !navBarView.isLayoutRequested) {
            applyInsetPadding(navBarView.height)
            return
        }
        navBarView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(view: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                // Removing itself first makes this a one-shot listener, so later layout changes do
                // not install another insets listener.
                view.removeOnLayoutChangeListener(this)
                applyInsetPadding(view.height)
            }
        })
    }
}
