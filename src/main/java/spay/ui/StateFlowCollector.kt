package spay.ui

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

import kotlinx.coroutines.flow.StateFlow

/** Collect flow after transition screen state to accepted state
 * @receiver owner whose lifecycle drives the collection
 * */
private suspend fun <T> ViewOwner.stateFlowCollector(
    statefull: Lifecycle.State,
    flow: StateFlow<T>,
    action: ViewOwner,
) = repeatOnLifecycle(statefull, CollectStateBlock(flow, null, action))
