package ru.belnolor.camera_review.presentation.camera_root

import ru.belnolor.review.domain.entity.ReviewProblem

/**
 * The problem the root camera takes photos for.
 */
internal data class ReviewCameraRootViewPayload(
    val problem: ReviewProblem,
)
