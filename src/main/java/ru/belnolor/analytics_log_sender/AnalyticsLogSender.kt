/*
 * Sends analytics events to a backend log endpoint as an AnalyticsEventLogger, in debug builds
 * only. Each event is sent in the background with its name and params.
 */
package ru.belnolor.analytics_log_sender

import kotlinx.coroutines.withContext

import ru.belnolor.analytics.AnalyticEvent
import ru.belnolor.analytics.AnalyticsEventLogger
import ru.belnolor.analytics_log_sender.data.api.AnalyticsLogSenderApi
import ru.belnolor.analytics_log_sender.data.dto.AnalyticsLogRequest
import ru.belnolor.network.interceptors.AppInfoProvider
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.domain.DispatchersProvider

class AnalyticsLogSender(
    private val api: AnalyticsLogSenderApi,
    private val runner: CoroutineRunner,
    private val appInfoProvider: AppInfoProvider,
    private val dispatchersProvider: DispatchersProvider
) : AnalyticsEventLogger {

    /**
     * Returns at once, because the request runs in a coroutine from the runner on the default
     * dispatcher. The empty onError drops any failure.
     */
    override fun logEvent(analyticsNames: List<String>, event: AnalyticEvent) {

        if (appInfoProvider.isDebugBuild) {
            runner.runInScope(
                block = {
                    withContext(dispatchersProvider.default) {
                        // The event name is passed to the call and is also put inside the request
                        // body.
                        api.sendInAppEvent(
                            event.name,
                            AnalyticsLogRequest(event.name, event.params)
                        )
                    }
                },
                onError = {},
                logTag = "send_event_$event"
            )
        }
    }

    private companion object
}
