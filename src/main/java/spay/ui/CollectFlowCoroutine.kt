/*
 * Suspends while collecting the state flow, passing each emission to a StateCollector tied to the
 * given binding and fragment.
 */
package spay.ui

import kotlinx.coroutines.flow.Flow

internal class CollectFlowCoroutine(
    private val flow: Flow<State<PaymentInitData>>,
    private val binding: NoMatchingCardsBinding,
    private val fragment: NoMatchingCardsFragment
) {
    suspend fun run() {
        flow.collect(StateCollector(binding, fragment))
    }
}
