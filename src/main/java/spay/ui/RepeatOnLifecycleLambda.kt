/*
 * Builds a coroutine block that passes every event from the state flow to the given handler's
 * handleEvent.
 */
package spay.ui

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow

internal fun EventScreen.repeatOnLifecycle(
    lifecycleState: Lifecycle.State,
    eventState: MutableStateFlow<*>,
    eventHandler: EventScreen
): suspend CoroutineScope.() -> Unit = {
    repeatOnLifecycle(lifecycleState) {
        // Because this is a StateFlow, each restart first delivers the current value again.
        eventState.collect { event ->
            eventHandler.handleEvent(event)
        }
    }
}
