/*
 * Runs a FailureStateCollector on the flow whenever the fragment is at least minState;
 * repeatOnLifecycle cancels it below that state and suspends until destruction.
 */
package spay.ui

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.StateFlow

internal class LifecycleCollectLambda(
    private val owner: FailurePaymentFragment,
    private val minState: Lifecycle.State,
    private val flow: StateFlow<Any?>,
    private val fragment: FailurePaymentFragment
) {
    suspend fun collectFlow() {
        owner.repeatOnLifecycle(minState) {
            FailureStateCollector(flow, fragment).invoke()
        }
    }
}
