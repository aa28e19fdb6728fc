/*
 * Keeps, for each view, a list of callbacks that each take one inset type out of the window insets
 * sent to that view. observe finds or creates the view's list and adds a callback to it. It then
 * replaces the view's apply-insets listener with one that runs the whole list, and asks for a new
 * dispatch. An attach-state listener, added once for each new list, drops the entry on detach and
 * puts it back on the next attach.
 */
package ru.belnolor.util.android.utils.insets_manager

import android.view.View
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import ru.belnolor.util.android.utils.insets_manager.data.InsetsListener

/**
 * Hands a view's window insets of one type to the observers registered for that view. A view gets
 * one OnApplyWindowInsetsListener; every observer of it is called on each apply.
 */
class InsetsManager {

    /**
     * Keyed by System.identityHashCode of the view as a string, so the view's own equals plays no
     * part.
     */
    private val listeners = mutableMapOf<String, MutableList<InsetsListener>>()

    /** Starts with no observers. */
    fun init() {
        // The views' attach listeners stay registered, so a later attach can put a dropped list
        // back.
        listeners.clear()
    }

    fun observeStatusBar(view: View, result: (Insets) -> Unit) =
        observe(view, WindowInsetsCompat.Type.statusBars(), result)

    fun observeNavigationBar(view: View, result: (Insets) -> Unit) =
        observe(view, WindowInsetsCompat.Type.navigationBars(), result)

    fun observeSystemBars(view: View, result: (Insets) -> Unit) =
        observe(view, WindowInsetsCompat.Type.systemBars(), result)

    fun observeIme(view: View, result: (Insets) -> Unit) =
        observe(view, WindowInsetsCompat.Type.ime(), result)

    private fun observe(view: View, type: Int, result: (Insets) -> Unit) {
        val identity = System.identityHashCode(view).toString()
        val viewListeners = listeners.getOrPut(identity) {
            mutableListOf<InsetsListener>().also { created ->
                view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                    override fun onViewAttachedToWindow(v: View) {
                        // After a detach removed the entry, the first list, which still holds its
                        // callbacks, goes back in; if a newer list was made meanwhile, the
                        // callbacks it lacks are merged into it.
                        val current = listeners.getOrPut(identity) { created }
                        if (current !== created) current += created.filterNot { it in current }
                    }

                    override fun onViewDetachedFromWindow(v: View) {
                        listeners.remove(identity)
                    }
                })
            }
        }
        viewListeners += InsetsListener(deleteAfterApply = false, viewIdentity = identity) { insets ->
            (insets as? WindowInsetsCompat)?.let { result(it.getInsets(type)) }
        }
        // Each call installs the same kind of listener again; it runs over a copy of the list, so
        // a callback may add or remove callbacks while the loop runs.
        ViewCompat.setOnApplyWindowInsetsListener(view) { _, insets ->
            listeners[identity]?.let { current ->
                current.toList().forEach { it.onApplied(insets) }
                // Callbacks added by observe are never deleteAfterApply, so they stay for every
                // later dispatch.
                current.removeAll { it.deleteAfterApply }
            }
            // The insets are returned unconsumed, so children still receive them.
            insets
        }
        // Asks for a dispatch, so a new callback gets the current insets without waiting for them
        // to change.
        ViewCompat.requestApplyInsets(view)
    }
}
