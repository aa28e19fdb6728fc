package spay.ui

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.StateFlow

/**
 * @param stateFlow The StateFlow to collect.
 * @param consumer The handler that receives the values from the StateFlow.
 */
internal class RepeatOnLifecycleCollector3(
    private val lifecycleOwner: LifecycleHost,
    private val minState: Lifecycle.State,
    private val stateFlow: StateFlow<*>,
    private val consumer: FlowHandler
) {
    /**
     * Runs [StateFlowCollector] each time [lifecycleOwner] reaches at least [minState].
     */
    suspend operator fun invoke() =
        lifecycleOwner.repeatOnLifecycle(minState) {
            // A new collector runs each time the owner reaches minState. It is cancelled when the
            // owner drops below minState, and collection starts again from the current StateFlow
            // value.
            StateFlowCollector(stateFlow, consumer)()
        }
}
