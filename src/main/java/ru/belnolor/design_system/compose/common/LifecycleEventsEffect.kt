/*
 * Forwards each Lifecycle event of an owner to onEvent while this composable stays in composition.
 * A DisposableEffect keyed on the owner registers a LifecycleEventObserver and removes it on
 * dispose. rememberUpdatedState lets the observer reach the newest callback without registering
 * again.
 */
package ru.belnolor.design_system.compose.common

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.LocalLifecycleOwner

/**
 * Подписывается на события Lifecycle.
 */
@Composable
fun LifecycleEventsEffect(
    lifecycleOwner: LifecycleOwner = LocalLifecycleOwner.current,
    onEvent: (event: Lifecycle.Event) -> Unit
) {
    // The effect key changes when a different owner is passed, so the old observer is removed and
    // a new one is added to the new lifecycle.
    val currentLifecycleOwner by rememberUpdatedState(lifecycleOwner)
    // The observer calls the latest onEvent, so a lambda passed on recomposition handles the events.
    val currentOnEvent by rememberUpdatedState(onEvent)
    DisposableEffect(currentLifecycleOwner) {
        val lifecycle = currentLifecycleOwner.lifecycle
        val observer = LifecycleEventObserver { _, event ->
            currentOnEvent(event)
        }
        // When it is added, the observer is also sent the events that lead up to the lifecycle's
        // current state.
        lifecycle.addObserver(observer)
        // Removing the observer stops callbacks after the composable leaves composition, so the
        // lifecycle no longer holds this callback.
        onDispose {
            lifecycle.removeObserver(observer)
        }
    }
}
