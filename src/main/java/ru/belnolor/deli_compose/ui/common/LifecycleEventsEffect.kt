package ru.belnolor.deli_compose.ui.common

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.rememberUpdatedState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.LocalLifecycleOwner

/**
 * An abstraction on top of [DisposableEffect] that invokes [observeEvent] on each [Lifecycle.Event].
 *
 * @param lifecycle The [LifecycleOwner] whose lifecycle events are observed.
 *
 * @see DisposableEffect
 */
@Composable
fun LifecycleEventsEffect(
    lifecycle: LifecycleOwner = LocalLifecycleOwner.current,
    observeEvent: (event: Lifecycle.Event) -> Unit,
) {
    val currentState = rememberUpdatedState(lifecycle)
    val currentObserveEvent = rememberUpdatedState(observeEvent)

    // Keying on the owner disposes the old observer and registers a new one whenever a different
    // owner is passed.
    DisposableEffect(currentState.value) {
        val lifecycleToObserve = currentState.value.lifecycle
        val observer = LifecycleEventObserver { _, event ->
            currentObserveEvent.value(event)
        }

        // addObserver replays events up to the current state, so an observer added to a started
        // owner also receives ON_CREATE and ON_START.
        lifecycleToObserve.addObserver(observer)

        // Removing the observer from the same lifecycle it was added to keeps it from outliving
        // this composition.
        onDispose {
            lifecycleToObserve.removeObserver(observer)
        }
    }
}
