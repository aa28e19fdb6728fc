/*
 * Gives the dialog a LifecycleOwner whose registry is created on first use and dropped right after
 * ON_DESTROY. The next dispatchCreate or lifecycle read therefore starts a fresh registry, so
 * observers from an earlier show are not carried into the next one.
 */
package ru.belnolor.deli_components.dialog

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry

/**
 * [LifecycleOwner] диалога: переходит в CREATED при старте диалога и в DESTROYED при его остановке.
 */
class DeliDialogLifecycleOwner : LifecycleOwner {
    private var lifecycleRegistry: LifecycleRegistry? = null

    override val lifecycle: Lifecycle
        get() {
            // After a destroy, this returns a new registry in INITIALIZED, not the destroyed one.
            return getLifecycleRegistry()
        }

    private fun getLifecycleRegistry(): LifecycleRegistry {
        val registry = lifecycleRegistry
        if (registry != null) return registry

        return LifecycleRegistry(this).also { lifecycleRegistry = it }
    }

    internal fun dispatchCreate() {
        getLifecycleRegistry().handleLifecycleEvent(Lifecycle.Event.ON_CREATE)
    }

    internal fun dispatchDestroy() {
        getLifecycleRegistry().handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        // Observers added before this point stay on the discarded registry and get no later
        // events.
        lifecycleRegistry = null
    }
}
