/*
 * Suspend block that calls repeatOnLifecycle on the owner, so a FlowCollectBlock over flow and
 * binding starts each time the lifecycle reaches minState and is cancelled when it drops below
 * that state.
 */
package spay.ui

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

internal class RepeatOnLifecycleCollector(
    private val lifecycleOwner: LifecycleHostFragment,
    private val minState: Lifecycle.State,
    private val flow: Flow<*>,
    private val binding: LifecycleHostBinding,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        lifecycleOwner.repeatOnLifecycle(minState, FlowCollectBlock(flow, null, binding))
    }
}
