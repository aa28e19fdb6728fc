/*
 * Shows the soft keyboard for one attached view once its window has focus, and hides it on
 * release. attach stores the view, requests focus, and then either posts the show right away or
 * waits on a window-focus listener. When the listener sees focus gained, it posts the show and
 * unregisters itself. release, also run on lifecycle ON_DESTROY, removes the listener, hides the
 * keyboard and forgets the view.
 */
package ru.belnolor.core.plugins

import android.content.Context
import android.view.View
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import ru.belnolor.util.android.plugins.ScreenPlugin

class KeyboardScreenPlugin : ScreenPlugin {

    private var view: View? = null

    /**
     * Lazy, so one listener instance is shared by every add and remove; removal matches only that
     * identical object.
     */
    private val focusListener: ViewTreeObserver.OnWindowFocusChangeListener by lazy {
        ViewTreeObserver.OnWindowFocusChangeListener { hasFocus ->
            if (hasFocus) showKeyboardIfFocused()
        }
    }

    private fun hideKeyboard(view: View) {
        (view.context
            .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .hideSoftInputFromWindow(view.windowToken, 0)
    }

    private fun postShowKeyboard(view: View) {
        // Posting runs the show on a later pass of the view's UI message queue rather than inside
        // the current call.
        view.post { showKeyboardNow(view) }
    }

    private fun showKeyboardNow(view: View) {
        (view.context
            .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    private fun removeFocusListener(view: View) =
        view.viewTreeObserver.removeOnWindowFocusChangeListener(focusListener)

    private fun showKeyboardIfFocused() {
        view?.run {
            postShowKeyboard(this@run)
            removeFocusListener(this@run)
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun onDestroy() = release()

    fun release() {
        view?.run {
            removeFocusListener(this@run)
            hideKeyboard(this@run)
        }
        view = null
    }

    fun attach(view: View) {
        this.view = view
        // Removing first keeps a repeated attach from leaving the listener registered twice.
        removeFocusListener(view)
        view.requestFocus()
        if (view.hasWindowFocus()) {
            postShowKeyboard(view)
        } else {
            view.viewTreeObserver.addOnWindowFocusChangeListener(focusListener)
        }
    }
}
