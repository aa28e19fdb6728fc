/*
 * Chooses and tracks review analytics events, picking the inspection event variant from the shape
 * of the result data.
 */
package ru.belnolor.review.data.analytics

import ru.belnolor.analytics.Analytics
import ru.belnolor.review.domain.analytics.ReviewEvents
import ru.belnolor.review.domain.entity.ReviewData

class AnalyticsSender(
    private val analytics: Analytics,
    private val reviewEvents: ReviewEvents
) {

    fun sendInspectionResult(reviewData: ReviewData?) {
        // Null data gives the empty state. Data with no known damages gives no_damages, and one or
        // more known damages gives with_damages.
        val event = when {
            reviewData == null -> reviewEvents.screenOpenedEvent
            reviewData.knownDamages.isEmpty() -> reviewEvents.problemCheckedEvent
            else -> reviewEvents.submitEvent
        }
        analytics.track(event)
    }

    fun sendCancelEvent() {
        analytics.track(reviewEvents.cancelEvent)
    }

    fun sendInspectionStart() {
        analytics.track(reviewEvents.commentAddedEvent)
    }
}
