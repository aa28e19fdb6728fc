/*
 * Supplies the analytics events for the booking feedback screen. primaryEvent carries the
 * screen-shown name, and secondaryEvent carries the skip-button name.
 */
package ru.belnolor.rent_feedback.data.analytics

import ru.belnolor.analytics.AnalyticEvent
import ru.belnolor.rent_feedback.domain.analytics.RentFeedbackEvents

internal class RentFeedbackEventsImpl : RentFeedbackEvents {

    /**
     * Each read builds a new AnalyticEvent instead of caching one.
     */
    override val primaryEvent: AnalyticEvent
        get() = AnalyticEvent(
            name = SHOWN_EVENT
        )

    override val secondaryEvent: AnalyticEvent
        get() = AnalyticEvent(
            name = SKIP_BUTTON_EVENT
        )

    private companion object {
        const val SHOWN_EVENT = "s_feedback_booking"
        const val SKIP_BUTTON_EVENT = "e_cancel_booking_skip_button"
    }
}
