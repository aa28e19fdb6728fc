package spay.ui

import kotlinx.coroutines.flow.StateFlow

/**
 * Applies the failed payment screen's state: Finish closes the SDK's activity.
 */
internal class FailureStateCollector(
    private val flow: StateFlow<Any?>,
    private val fragment: FailurePaymentFragment,
) {
    suspend operator fun invoke() {
        flow.collect { state ->
            if (state == ActivityEvent.Finish) fragment.requireActivity().finish()
        }
    }
}
