/*
 * Bridges a StatefulChannel into Compose state: the channel's current value seeds a remembered
 * State. A subscription opened for each key writes later values into that State, and it closes
 * when the key changes or the composable leaves.
 */
package ru.alneria.sdk.compose.map.internal

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.Snapshot
import ru.alneria.sdk.StatefulChannel

@Composable
internal fun <T> StatefulChannel<T>.collectAsState(key: Any): State<T> {
    // Not keyed by key, so after a key change the State keeps its last value until the channel
    // sends a new one.
    val state = remember { mutableStateOf(value) }
    DisposableEffect(key) {
        val connection = this@collectAsState.connect {
            // Apply the new value in its own snapshot so it is safe off the main thread
            val snapshot = Snapshot.takeMutableSnapshot()
            try {
                snapshot.enter {
                    state.value = it
                }
                // check() throws if the snapshot could not be applied; the finally block still
                // disposes it.
                snapshot.apply().check()
            } finally {
                snapshot.dispose()
            }
        }
        onDispose {
            connection.close()
        }
    }
    return state
}
