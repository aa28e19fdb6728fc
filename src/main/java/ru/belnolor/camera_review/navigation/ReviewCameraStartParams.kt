/*
 * Start parameters for the review camera where both category and problem may be absent and the
 * caller supplies the policy; flash-on-exit forcing defaults to false.
 */
package ru.belnolor.camera_review.navigation

import ru.belnolor.camera.navigation.CameraPolicy
import ru.belnolor.camera.navigation.CameraStartParams
import ru.belnolor.common.domain.entity.Photo
import ru.belnolor.review.domain.entity.ReviewCategory
import ru.belnolor.review.domain.entity.ReviewProblem

data class ReviewCameraStartParams(
    val category: ReviewCategory?,
    val initialProblem: ReviewProblem?,
    override val initialPhotos: List<Photo>,
    override val policy: CameraPolicy,
    override val isForceDisableFlashOnExit: Boolean = false
) : CameraStartParams(
    initialPhotos = initialPhotos,
    policy = policy
)
