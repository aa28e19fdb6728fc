/*
 * Tracks the search-by-number screen's events: each method builds its event from SearchCarEvents
 * and hands it to Analytics.
 */
package ru.belnolor.search_car.data

import ru.belnolor.analytics.Analytics

/**
 * Sends the search-by-number screen's events.
 */
class AnalyticsSender(
    private val analytics: Analytics,
    private val events: SearchCarEvents,
) {

    fun sendScreenOpened() {
        analytics.track(events.screenOpenedEvent())
    }

    fun sendBackClick() {
        analytics.track(events.backClickEvent())
    }
}
