/*
 * Collects a flow of commands only while the host lifecycle is at or above a chosen state,
 * stopping below that state and resuming when it returns.
 */
package ru.belnolor.design_system.compose.common

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

/**
 * Collects [flow] and passes each command to [action] while the lifecycle is at least [repeatState].
 */
@Composable
public fun <T> ViewCommandsEffect(
    flow: Flow<T>,
    repeatState: Lifecycle.State = Lifecycle.State.STARTED,
    action: (T) -> Unit,
) {
    val lifecycleOwner = LocalLifecycleOwner.current

    // Keyed on every input, so a changed owner, state, flow or action yields a new block and
    // restarts collection.
    val block = remember<suspend CoroutineScope.() -> Unit>(lifecycleOwner, repeatState, flow, action) {
        {
            lifecycleOwner.repeatOnLifecycle(repeatState) {
                flow.collect(action)
            }
        }
    }

    LaunchedEffect(flow, block) { block() }
}
