/*
 * Collects the flow into the OTP binding while the fragment is at least minState, restarting with
 * a new FlowCollector2 each time it re-enters that state.
 */
package spay.ui

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow

class FlowLifecycleCollectLambda(
    private val owner: OneTimePasswordFragment,
    private val minState: Lifecycle.State,
    private val flow: Flow<Any?>,
    private val collector: OtpBinding
) {
    suspend fun collectFlow() {
        owner.repeatOnLifecycle(minState) {
            val flowCollector = FlowCollector2(flow, collector)
            flowCollector.invoke()
        }
    }
}
