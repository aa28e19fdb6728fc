/*
 * Acts as an Analytics backend that saves events through the interactor on a background scope.
 * Before each save, it restarts a resend of cached events. The SupervisorJob keeps one failed
 * launch from cancelling the scope for later events.
 */
package ru.belnolor.analytics_events.domain.interactor

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import ru.belnolor.analytics.AnalyticEvent
import ru.belnolor.analytics.Analytics
import ru.belnolor.belnolor_core.domain.entity.AppState
import ru.belnolor.belnolor_core.domain.interactor.AppStateManager
import ru.belnolor.util.coroutine.launchWithStrategy
import ru.belnolor.util.domain.DispatchersProvider

class DeliEventAnalytics(
    private val interactor: AnalyticsEventInteractor,
    private val appStateManager: AppStateManager,
    dispatchersProvider: DispatchersProvider
) : Analytics {

    private val scope = CoroutineScope(dispatchersProvider.default + SupervisorJob())

    private var resendJob: Job? = null

    override val name = NAME

    override val eventPrefixes = listOf(P_GROUP)

    override fun track(event: AnalyticEvent) {
        scope.launchWithStrategy {
            // The resend runs as its own launched job and is not awaited, so the save below does
            // not wait for it.
            resendPendingEvents()
            interactor.saveEvent(event)
        }
    }

    // Restarts the resend of cached events; it only runs while the app is in the foreground
    private fun resendPendingEvents() {
        synchronized(this) {
            // Cancelling the previous job means rapid tracking leaves at most one resend running
            // from here. The lock stops concurrent track calls from overwriting each other's job.
            resendJob?.cancel()
            resendJob = scope.launchWithStrategy {
                if (appStateManager.currentState is AppState.Foreground) {
                    interactor.resendPendingEvents()
                }
            }
        }
    }

    private companion object {
        const val NAME = "deli_analytics"
        const val P_GROUP = "p_"
    }
}
