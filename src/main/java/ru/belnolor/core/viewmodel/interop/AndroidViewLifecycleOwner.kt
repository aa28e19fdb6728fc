/*
 * Wraps another LifecycleOwner in a separate owner object and passes every lifecycle read straight
 * through to it.
 */
package ru.belnolor.core.viewmodel.interop

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

/**
 * Обертка над [LifecycleOwner], отдающая его [Lifecycle]
 * */
public class AndroidViewLifecycleOwner(
    private val wrappedLifecycleOwner: LifecycleOwner,
) : LifecycleOwner {

    /**
     * Read from the wrapped owner on each access rather than cached, so it always matches that
     * owner's current Lifecycle.
     */
    override val lifecycle: Lifecycle
        get() = wrappedLifecycleOwner.lifecycle
}
