/*
 * Supplies the analytic events for opening, submitting and cancelling a review, checking problems
 * and adding comments.
 */
package ru.belnolor.review.domain.analytics

import ru.belnolor.analytics.AnalyticEvent

interface ReviewEvents {
    val screenOpenedEvent: AnalyticEvent
    val submitEvent: AnalyticEvent
    val cancelEvent: AnalyticEvent
    val problemCheckedEvent: AnalyticEvent
    val commentAddedEvent: AnalyticEvent
}
