/*
 * Suspends while passing each flow value to binding.bind whenever owner is at least in state, and
 * cancels collection when it drops below.
 */
package spay.ui

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow

internal suspend fun CollectLifecycleFlowLambda(
    owner: OrderFragment,
    state: Lifecycle.State,
    flow: Flow<*>,
    binding: BindingHolder
) {
    owner.repeatOnLifecycle(state) {
        flow.collect { binding.bind(it) }
    }
}
