package spay.ui

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

import kotlinx.coroutines.flow.Flow

/** Collect flow after transition screen state to accepted state
 * @receiver fragment whose lifecycle drives the collection
 * */
internal suspend fun <T> LoggerFragment.lifecycleCollector(
    statefull: Lifecycle.State,
    flow: Flow<T>,
    action: LoggerFragment,
) = repeatOnLifecycle(statefull, CollectFlowBlock(flow, null, action))
