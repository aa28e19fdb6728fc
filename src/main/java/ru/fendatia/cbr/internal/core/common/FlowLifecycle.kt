/*
 * Starts flow collection in coroutines bound to a lifecycle owner or a given scope, and sets a
 * MutableStateFlow from a transform of its current value; the lifecycle variants collect only
 * while the owner is at least STARTED.
 */
package ru.fendatia.cbr.internal.core.common

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

internal fun <T> Flow<T>.collectInLifecycle(
    owner: LifecycleOwner,
    action: suspend (T) -> Unit
) {
    owner.lifecycleScope.launch {
        owner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
            // collect runs each action in order, so a slow action delays later values instead of
            // dropping them.
            this@collectInLifecycle.collect(action)
        }
    }
}

internal fun <T> Flow<T>.launchInLifecycle(
    owner: LifecycleOwner,
    action: suspend (T) -> Unit
): Job = owner.lifecycleScope.launch {
    owner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
        // collectLatest cancels an unfinished action when a newer value arrives.
        this@launchInLifecycle.collectLatest(action)
    }
}

internal fun <T> Flow<T>.collectIn(
    scope: CoroutineScope,
    action: suspend (T) -> Unit
) {
    scope.launch {
        this@collectIn.collectLatest(action)
    }
}

internal fun <T> Flow<T>.collectOrDrain(
    scope: CoroutineScope,
    action: (suspend (T) -> Unit)? = null
) {
    scope.launch {
        if (action == null) collect() else collect(action)
    }
}

internal fun <T> MutableStateFlow<T>.updateValue(update: T.() -> T) {
    value = value.update()
}

internal fun <T> MutableStateFlow<T>.updateSuspending(
    scope: CoroutineScope,
    action: suspend T.() -> T
) {
    scope.launch {
        // The value is read before action suspends and written after it, so any change made to the
        // flow in between is overwritten.
        val updated = value.action()
        value = updated
    }
}
