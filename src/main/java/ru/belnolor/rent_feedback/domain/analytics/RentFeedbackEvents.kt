/*
 * Declares the primary and secondary analytics events that implementations supply.
 */
package ru.belnolor.rent_feedback.domain.analytics

import ru.belnolor.analytics.AnalyticEvent

interface RentFeedbackEvents {

    val primaryEvent: AnalyticEvent
    val secondaryEvent: AnalyticEvent
}
