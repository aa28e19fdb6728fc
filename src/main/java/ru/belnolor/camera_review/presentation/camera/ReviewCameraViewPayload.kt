/*
 * Holds the problem the review camera is currently photographing.
 */
package ru.belnolor.camera_review.presentation.camera

import ru.belnolor.review.domain.entity.ReviewProblem

internal data class ReviewCameraViewPayload(
    val currentProblem: ReviewProblem?
)
