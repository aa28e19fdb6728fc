/*
 * Bundles the review screen's inputs: a progress state, a nullable rent and review data, two
 * upload flags and an optional paused action.
 */
package ru.belnolor.review.presentation.review

import ru.belnolor.rent.domain.entity.Rent
import ru.belnolor.review.domain.entity.ReviewData
import ru.belnolor.review.presentation.review.data.ReviewProgressState

data class ReviewViewPayload(
    val progressState: ReviewProgressState,
    val rent: Rent?,
    val data: ReviewData?,
    val waitingForUpload: Boolean,
    val userAllowSkipUpload: Boolean,
    val pausedAction: PausedAction? = null,
) {
    /**
     * A null pausedAction means neither action is paused.
     */
    enum class PausedAction {
        START_RIDE, CANCEL_RIDE
    }
}
