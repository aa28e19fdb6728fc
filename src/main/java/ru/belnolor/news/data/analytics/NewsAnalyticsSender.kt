/*
 * Sends at most one news screen analytics event per instance, mapping the screen state to empty,
 * success or error.
 */
package ru.belnolor.news.data.analytics

import ru.belnolor.analytics.Analytics
import ru.belnolor.common.domain.ScreenState
import ru.belnolor.news.data.analytics.NewsEvents.NewsSection
import ru.belnolor.news.data.analytics.NewsEvents.NewsState

internal class NewsAnalyticsSender(
    private val analytics: Analytics,
    private val events: NewsEvents,
) {

    private var wasSent = false

    fun sendScreenAnalytics(
        section: NewsSection,
        screenState: ScreenState<*>,
    ) {
        if (wasSent) return

        val state: NewsState? = when (screenState) {
            is ScreenState.Data -> {
                // Data must carry a Number count: 0 gives EMPTY, while 5 gives SUCCESS.
                if ((screenState.data as Number).toInt() == 0) NewsState.EMPTY else NewsState.SUCCESS
            }
            is ScreenState.Error -> NewsState.ERROR
            else -> null
        }

        // Any other state yields null, so nothing is sent and wasSent stays false, letting a later
        // call still report.
        state?.let {
            analytics.track(events.createAnalyticEvent(section, it))
            wasSent = true
        }
    }
}
