/*
 * Shows the soft keyboard for a target view, pads a container view by its bottom inset and reports
 * keyboard visibility to a callback. attachToView focuses the target and shows the keyboard at
 * once if the window has focus; otherwise it waits for window focus through a listener.
 * applyWhenLaidOut subscribes to insets once the optional navigation bar's height is known, and
 * that height is subtracted from the padding. After attach, pendingKeyboardShow holds back hidden
 * reports until the first visible inset arrives. detachFromView, which also runs on stop, removes
 * the listener and hides the keyboard.
 */
package ru.belnolor.util.android.plugins

import android.content.Context
import android.view.View
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.lifecycle.LifecycleOwner
import kotlin.math.max
import ru.belnolor.util.android.extensions.hideKeyboard
import ru.belnolor.util.android.extensions.setInsetsListener

open class KeyboardScreenPlugin(
    private val containerView: (() -> View?)? = null,
    private val navBarProvider: (() -> View)? = null,
    private val onKeyboardVisibilityChanged: ((Boolean) -> Unit)? = null
) : ScreenPlugin {

    /**
     * Target of the last attachToView; detachFromView clears it.
     */
    private var focusedView: View? = null
    /**
     * True from attachToView until an inset with a positive bottom arrives; while it is true,
     * not-visible reports are dropped.
     */
    private var pendingKeyboardShow = false
    /**
     * A single lazy instance, so the listener that is removed is the same object that was added.
     */
    private val windowFocusListener by lazy {
        ViewTreeObserver.OnWindowFocusChangeListener { hasFocus ->
            if (hasFocus) showKeyboard()
        }
    }

    private fun showSoftInput(view: View) {
        val inputMethodManager =
            view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    private fun hideKeyboard(view: View) {
        val inputMethodManager =
            view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
    }

    private fun subscribeToInsets(excludePadding: Int) {
        containerView?.invoke()?.let { view ->
            view.setInsetsListener { insets ->
                val visible = insets.bottom > 0
                // Example: while a show is pending, an inset with bottom 0 is not reported, and a
                // later bottom of 300 is reported and clears the flag.
                if (!pendingKeyboardShow || visible) {
                    onKeyboardVisibilityChanged?.invoke(visible)
                }
                if (pendingKeyboardShow && visible) {
                    pendingKeyboardShow = false
                }
                // Padding is updated on every inset callback, whether or not visibility was
                // reported.
                applyPadding(view, insets, excludePadding)
            }
        }
    }

    private fun showKeyboard() {
        focusedView?.let { view ->
            postShowKeyboard(view)
            // Removed after the first focus gain, so the keyboard is requested once per attach.
            removeFocusListener(view)
        }
    }

    private fun postShowKeyboard(view: View) {
        // Posted so the request runs after the current work on the view's thread, not inside the
        // focus or attach call.
        view.post { showSoftInput(view) }
    }

    private fun removeFocusListener(view: View) {
        view.viewTreeObserver.removeOnWindowFocusChangeListener(windowFocusListener)
    }

    fun applyWhenLaidOut() {
        val navigationBar = navBarProvider?.invoke()
        // Without a navigation bar view, nothing is excluded from the bottom padding.
        if (navigationBar == null) {
            subscribeToInsets(0)
        } else {
            // The height is trusted only when the bar is laid out and no layout is pending;
            // otherwise the code waits for the next layout pass.
            if (ViewCompat.isLaidOut(navigationBar) && !navigationBar.isLayoutRequested) {
                subscribeToInsets(navigationBar.height)
            } else {
                navigationBar.addOnLayoutChangeListener(
                    object : View.OnLayoutChangeListener {
                        override fun onLayoutChange(
                            v: View,
                            left: Int,
                            top: Int,
                            right: Int,
                            bottom: Int,
                            oldLeft: Int,
                            oldTop: Int,
                            oldRight: Int,
                            oldBottom: Int
                        ) {
                            // One-shot: removed on the first layout, so insets are subscribed only
                            // once.
                            v.removeOnLayoutChangeListener(this)
                            subscribeToInsets(v.height)
                        }
                    }
                )
            }
        }
    }

    fun detachFromView() {
        focusedView?.let { view ->
            removeFocusListener(view)
            hideKeyboard(view)
            focusedView = null
        }
        // Exceptions from the container provider are swallowed; when a container is obtained, the
        // keyboard is also hidden through it.
        runCatching { containerView?.invoke() }
            .getOrNull()
            ?.let { view -> view.context?.let { context -> context.hideKeyboard(view) } }
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
        detachFromView()
    }

    fun attachToView(target: View?) {
        // Replaces any earlier target; a null target clears it without showing the keyboard.
        this.focusedView = target
        target?.let { view ->
            pendingKeyboardShow = true
            // Removing first prevents a second registration when attach is called again before
            // window focus arrives.
            removeFocusListener(view)
            view.requestFocus()
            if (view.hasWindowFocus()) {
                postShowKeyboard(view)
            } else {
                view.viewTreeObserver.addOnWindowFocusChangeListener(windowFocusListener)
            }
        }
    }

    /**
     * @param containerView View with excluded navigation bar region.
     * @param insets Insets with full possible padding that might be applied to this view.
     * @param excludePadding Padding that might be excluded from [insets].
     */
    protected open fun applyPadding(
        containerView: View,
        insets: Insets,
        excludePadding: Int
    ) {
        // Example: a bottom inset of 400 with a 120 bar gives 280, and an inset of 80 gives 0
        // instead of a negative value.
        val bottomPadding = max(insets.bottom - excludePadding, 0)
        containerView.setPadding(
            containerView.paddingLeft,
            containerView.paddingTop,
            containerView.paddingRight,
            bottomPadding,
        )
    }
}
