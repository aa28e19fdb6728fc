package spay.ui

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow

/**
 * @param flow The flow to collect.
 * @param consumer The host that receives the values from the flow.
 */
internal class RepeatOnLifecycleFlowCollector(
    private val owner: CollectorHost,
    private val minState: Lifecycle.State,
    private val flow: Flow<*>,
    private val consumer: CollectorHost
) {
    /**
     * Runs [FlowCollectorBlock] each time [owner] reaches at least [minState].
     */
    suspend operator fun invoke() =
        owner.repeatOnLifecycle(minState) {
            // Collection stops when the owner drops below minState and starts again on return, so
            // a cold flow runs again from the start.
            FlowCollectorBlock(flow, consumer)()
        }
}
