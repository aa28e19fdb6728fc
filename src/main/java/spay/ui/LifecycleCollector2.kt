/*
 * Collects flow into sink each time owner's lifecycle reaches at least minState; repeatOnLifecycle
 * cancels that collection when the state drops below minState and suspends until the lifecycle is
 * destroyed.
 */
package spay.ui

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow

@Suppress("unused", "unused", "unused", "unused", "unused", "unused", "unused")
internal class LifecycleCollector2(
    private val owner: LifecycleHost,
    private val minState: Lifecycle.State,
    private val flow: Flow<Any?>,
    private val sink: FlowHandler,
    private val context: Context,
) {
    suspend fun collect() {
        owner.repeatOnLifecycle(minState, FlowCollectorBlock(flow, sink, context))
    }
}
