package spay.ui

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

import kotlinx.coroutines.flow.Flow

/** Collect flow after transition screen state to accepted state
 * @receiver fragment whose lifecycle drives the collection
 * */
private suspend fun NoMatchingCardsFragment.lifecycleFlowCollector(
    statefull: Lifecycle.State,
    flow: Flow<String>,
    binding: NoMatchingCardsBinding,
) = repeatOnLifecycle(
    statefull,
    CollectBindingBlock(flow, null, binding)
)
