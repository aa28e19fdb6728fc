/*
 * Writes each analytics event to the Timber debug log as a multi-line message: the target
 * analytics names, the event name and, when there are any, the parameters.
 */
package ru.belnolor.app.providers

import ru.belnolor.analytics.AnalyticEvent
import ru.belnolor.analytics.AnalyticsEventLogger
import timber.log.Timber

class DeliAnalyticsLogger : AnalyticsEventLogger {

    override fun logEvent(
        analyticsNames: List<String>,
        event: AnalyticEvent,
    ) {
        val logMessage = buildString {
            append("Send analytics event to $analyticsNames")
            append("\nevent:")
            append("\n${event.name}")
            // When params is empty, the whole "params:" section is left out. For example, a map
            // with "id" to 5 adds "params:" followed by the line "id : 5".
            event.params.takeIf { it.isNotEmpty() }?.let {
                append("\nparams:")
                it.forEach { (key, value) ->
                    append("\n$key : $value")
                }
            }
        }
        Timber.d(logMessage)
    }
}
