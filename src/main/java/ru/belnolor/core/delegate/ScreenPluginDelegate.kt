/*
 * Holds a list of lifecycle observers and attaches them to whatever owner it observes. On
 * ON_CREATE each observer is added to the owner's lifecycle. On ON_DESTROY each is removed and the
 * list is emptied.
 */
package ru.belnolor.core.delegate

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner

class ScreenPluginDelegate : LifecycleEventObserver {
    private val observers = mutableListOf<LifecycleObserver>()

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        val lifecycle = source.lifecycle
        when (event) {
            Lifecycle.Event.ON_CREATE -> observers.forEach(lifecycle::addObserver)
            Lifecycle.Event.ON_DESTROY -> {
                observers.forEach(lifecycle::removeObserver)
                observers.clear()
            }
            else -> Unit
        }
    }
}
