/*
 * Feeds each state flow value to an ActivityStateCollector for the activity; collection suspends
 * until cancelled.
 */
package spay.ui

import kotlinx.coroutines.flow.StateFlow
import spay.sdk.RedirectActivity

class ActivityFlowCollector(
    private val stateFlow: StateFlow<Any>,
    private val activity: RedirectActivity
) {
    suspend fun collectState() {
        val collector = ActivityStateCollector(activity)
        stateFlow.collect(collector)
    }
}
