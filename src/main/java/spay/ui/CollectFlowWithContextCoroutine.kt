/*
 * Feeds every order status item from the flow to a StatusFlowCollector holding the binding,
 * context and fragment, suspending until collection ends.
 */
package spay.ui

import android.content.Context

import kotlinx.coroutines.flow.Flow

internal class CollectFlowWithContextCoroutine(
    private val flow: Flow<OrderFragmentStatusFlowItem>,
    private val binding: OrderFragmentBinding,
    private val context: Context,
    private val fragment: OrderFragment
) {
    suspend fun run() {
        flow.collect(StatusFlowCollector(binding, context, fragment))
    }
}
