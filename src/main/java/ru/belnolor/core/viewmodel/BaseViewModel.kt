/*
 * Base for view models that can also observe a lifecycle. Pause events reach the onPaused hook,
 * and clearing the view model cancels all work in the optional coroutineRunner. onInit is a hook
 * this class never calls, and the other lifecycle overrides only delegate to the defaults.
 */
package ru.belnolor.core.viewmodel

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import ru.belnolor.util.coroutine.CoroutineRunner

abstract class BaseViewModel(
    open val coroutineRunner: CoroutineRunner? = null,
    open val savedStateHandle: SavedStateHandle? = null
) : ViewModel(),
    DefaultLifecycleObserver {

    open fun onPaused() {}

    open fun onInit() {}

    override fun onCleared() {
        super.onCleared()
        // With no runner, clearing cancels nothing.
        coroutineRunner?.cancelAll()
    }

    override fun onResume(owner: LifecycleOwner) = super.onResume(owner)

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        onPaused()
    }

    override fun onCreate(owner: LifecycleOwner) = super.onCreate(owner)

    override fun onDestroy(owner: LifecycleOwner) = super.onDestroy(owner)

    override fun onStart(owner: LifecycleOwner) = super.onStart(owner)

    override fun onStop(owner: LifecycleOwner) = super.onStop(owner)
}
