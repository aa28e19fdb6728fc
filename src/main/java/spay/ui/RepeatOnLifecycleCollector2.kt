/*
 * Suspends while the owner's lifecycle is at least the given state, passing every flow value to
 * the binding's render and restarting on each re-entry.
 */
package spay.ui

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.StateFlow

internal suspend fun collectOnLifecycle(
    owner: OrderFragment,
    state: Lifecycle.State,
    flow: StateFlow<*>,
    binding: BindingHolder,
) {
    owner.repeatOnLifecycle(state) {
        flow.collect { value -> binding.render(value) }
    }
}
