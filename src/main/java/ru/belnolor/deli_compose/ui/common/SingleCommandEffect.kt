package ru.belnolor.deli_compose.ui.common

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import kotlinx.coroutines.flow.Flow

/**
 * Where `T` is a command of any type inherited from [Any] and cannot be repeated. An example
 * of such a command is navigating to a new screen. Repeating commands can be passed through
 * a StateFlow or similar alternatives.
 *
 * Commands are collected only while the lifecycle is at least in [minActiveState],
 * which defaults to [Lifecycle.State.STARTED]. If you need to receive
 * a command on a different [Lifecycle.State] use the appropriate state.
 *
 * @param viewCommands make sure to use Flow with a capacity to avoid missed emissions.
 */
@Composable
fun <T : Any> ViewCommandsEffect(
    viewCommands: Flow<T>,
    minActiveState: Lifecycle.State = Lifecycle.State.STARTED,
    onCommand: (T) -> Unit,
) {
    val lifecycleOwner = LocalLifecycleOwner.current

    // Keyed only on viewCommands: a new flow cancels and restarts collection, while a change of
    // minActiveState or owner alone does not.
    LaunchedEffect(viewCommands) {
        // Collection is cancelled when the lifecycle drops below minActiveState and restarted when
        // it returns to it.
        lifecycleOwner.repeatOnLifecycle(minActiveState) {
            // A command emitted while nothing is collecting is lost unless the flow buffers it.
            viewCommands.collect { command ->
                onCommand(command)
            }
        }
    }
}
