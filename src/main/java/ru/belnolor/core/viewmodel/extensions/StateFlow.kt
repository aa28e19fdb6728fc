/*
 * Creates the shared and state flows that view models publish through, and collects a shared flow
 * against a lifecycle owner.
 */
package ru.belnolor.core.viewmodel.extensions

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

fun <T> createEventSharedFlow(): MutableSharedFlow<T> {
    // There is no replay and the extra buffer is unlimited, so emit never suspends and tryEmit
    // never fails because a collector is slow. A value emitted while nothing is collecting is
    // lost.
    return MutableSharedFlow(extraBufferCapacity = Int.MAX_VALUE)
}

fun <T> createSharedFlow(): MutableSharedFlow<T> {
    return MutableSharedFlow(extraBufferCapacity = Int.MAX_VALUE)
}

fun <T> createStateFlow(initialValue: T): MutableStateFlow<T> {
    return MutableStateFlow(initialValue)
}

fun <T> createMutableStateFlow(initialValue: T): MutableStateFlow<T> {
    return MutableStateFlow(initialValue)
}

inline fun <T> MutableSharedFlow<T>.observeNotNull(
    owner: LifecycleOwner,
    crossinline observer: (T) -> Unit
) {
    // Collection runs in the owner's lifecycleScope in every lifecycle state, not only while
    // started, and stops when the owner is destroyed. Null values are passed on to the observer as
    // well.
    onEach { observer(it) }.launchIn(owner.lifecycleScope)
}
