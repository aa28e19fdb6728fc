/*
 * Collects the redirect state flow into an ActivityFlowCollector for the host only while the
 * activity is at least in the given state; repeatOnLifecycle restarts collection each time the
 * activity returns to that state.
 */
package spay.ui

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

import kotlinx.coroutines.flow.StateFlow

import spay.sdk.RedirectActivity

internal class RedirectLifecycleCollector(
    private val activity: RedirectActivity,
    private val state: Lifecycle.State,
    private val flow: StateFlow<State<RedirectFlowItem>>,
    private val host: RedirectActivity
) {
    suspend fun run() {
        activity.repeatOnLifecycle(state) {
            ActivityFlowCollector(flow, host).invoke(this)
        }
    }
}
