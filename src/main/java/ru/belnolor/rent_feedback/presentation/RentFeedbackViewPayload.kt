/*
 * Bundles the feedback form definition, which may be absent, the answers collected so far, and
 * whether an upload is running.
 */
package ru.belnolor.rent_feedback.presentation

import ru.belnolor.rent_feedback.domain.entity.RentFeedbackCollectedData
import ru.belnolor.rent_feedback.domain.entity.RentFeedbackData

data class RentFeedbackViewPayload(
    val feedbackData: RentFeedbackData?,
    val collectedData: RentFeedbackCollectedData,
    val dataUploading: Boolean,
)
