package ru.belnolor.camera_review.navigation

import ru.belnolor.review.domain.entity.ReviewCategory
import java.io.Serializable

/**
 * Starts the review camera flow for a category of problems; without one the camera opens with no
 * problem chosen.
 */
data class ReviewFlowCameraStartParams(
    val category: ReviewCategory?,
) : Serializable
