/*
 * Detects the soft keyboard opening and closing by watching global layout passes on a content
 * view. Each pass compares the visible window frame with the root view height. Only changes from
 * the last known state reach the listener. Registration is tied to a lifecycle, and on destroy the
 * layout listener is removed through the returned Unregister.
 */
package ru.belnolor.keyboard

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import android.view.Window
import android.view.WindowManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent

object KeyboardVisibilityEvent {
    @JvmStatic
    fun registerForLifecycle(
            window: Window,
            contentRoot: View,
            lifecycleOwner: LifecycleOwner,
            listener: KeyboardVisibilityEventListener
    ) {
        // Refuses such windows up front, because without a resize the visible frame never shrinks
        // and the check would never see the keyboard.
        if (isAdjustNothing(window)) {
            throw IllegalArgumentException(
                    "Parameter:activity window SoftInputMethod is SOFT_INPUT_ADJUST_NOTHING. " +
                            "In this case window will not be resized"
            )
        }

        val unregister = registerEventListener(contentRoot, listener)

        // The observer removes itself first and then detaches the layout listener, so nothing
        // stays attached once the owner is destroyed.
        lifecycleOwner.lifecycle.addObserver(object : LifecycleObserver {
            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            fun onDestroy() {
                lifecycleOwner.lifecycle.removeObserver(this)
                unregister.unregister()
            }
        })
    }

    private fun registerEventListener(
            contentRoot: View,
            listener: KeyboardVisibilityEventListener
    ): Unregister {
        val layoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
            // Starts as closed, so a first layout pass with the keyboard hidden reports nothing.
            private var wasOpen = false

            override fun onGlobalLayout() {
                val isOpen = isKeyboardOpen(contentRoot)
                if (isOpen == wasOpen) {
                    return
                }

                wasOpen = isOpen
                listener.onVisibilityChanged(isOpen)
            }
        }

        contentRoot.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)

        return SimpleUnregister(contentRoot, layoutListener)
    }

    /**
     * True only when every bit of the constant is set in the mode, because infix `and` binds
     * tighter than `==`.
     */
    private fun isAdjustNothing(window: Window) =
            window.attributes.softInputMode and WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING == WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING

    fun isKeyboardOpen(contentRoot: View): Boolean {
        val r = Rect()
        contentRoot.getWindowVisibleDisplayFrame(r)
        val location = IntArray(2)
        contentRoot.getLocationOnScreen(location)

        val screenHeight = contentRoot.rootView.height

        // Subtracting the view's top offset keeps space above the view, such as a status bar, from
        // counting as keyboard. For example: root 2000, visible frame 1100, top 0 gives 900.
        val keypadHeight = screenHeight - r.height() - location[1]

        // The 15% threshold ignores small gaps. With the example above, 900 > 300, so the keyboard
        // counts as open.
        return keypadHeight > screenHeight * 0.15
    }
}
