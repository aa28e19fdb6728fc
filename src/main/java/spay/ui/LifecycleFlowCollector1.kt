package spay.ui

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

import kotlinx.coroutines.flow.Flow

/** Collect flow after transition screen state to accepted state
 * @receiver fragment whose lifecycle drives the collection
 * */
internal suspend fun <T> BnplOrderFragment.lifecycleFlowCollector(
    statefull: Lifecycle.State,
    flow: Flow<T>,
    action: BnplOrderFragment,
) = repeatOnLifecycle(statefull, CollectOrderBlock(flow, null, action))
