/*
 * Detaches a global layout listener from a view while holding both only weakly, so this handle
 * keeps neither alive. It removes the listener if both are still present, then clears the
 * references. Calling it again does nothing.
 */
package ru.belnolor.keyboard

import android.view.View
import android.view.ViewTreeObserver
import java.lang.ref.WeakReference

class SimpleUnregister(
        contentRoot: View,
        globalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener
) : Unregister {
    private val viewRef = WeakReference(contentRoot)
    private val listenerRef = WeakReference<ViewTreeObserver.OnGlobalLayoutListener>(globalLayoutListener)

    override fun unregister() {
        val view = viewRef.get()
        val listener = listenerRef.get()
        // If either object was already collected, there is nothing left to detach.
        if (view != null && listener != null) {
            view.viewTreeObserver.removeOnGlobalLayoutListener(listener)
        }

        viewRef.clear()
        listenerRef.clear()
    }
}
