/*
 * Holds one snapshot of the rating screen: progress, loaded data that may be null, rating,
 * comment, sent flag and selected option ids; copy() yields updated snapshots.
 */
package ru.belnolor.feedback.presentation.rent_rate

import ru.belnolor.feedback.presentation.rent_rate.data.FeebackRateRentData

internal data class FeedbackRateRentViewPayload(
    val progressState: FeedbackRateRentProgressState,
    val data: FeebackRateRentData?,
    val rateValue: Int,
    val commentText: String?,
    val succesSentFeedback: Boolean,
    val selectedOptionIds: List<String>
)
