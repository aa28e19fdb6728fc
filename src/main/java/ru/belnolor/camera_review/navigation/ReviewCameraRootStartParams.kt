/*
 * Start parameters for opening the review camera on one known problem, with the existing photos
 * passed through and a fixed policy and horizontal-scroll preview style.
 */
package ru.belnolor.camera_review.navigation

import ru.belnolor.camera.navigation.CameraPolicy
import ru.belnolor.camera.navigation.CameraStartParams
import ru.belnolor.common.domain.entity.Photo
import ru.belnolor.review.domain.entity.ReviewProblem

/**
 * Unlike ReviewCameraStartParams, the problem is required here and the policy cannot be chosen by
 * the caller.
 */
internal data class ReviewCameraRootStartParams(
    val initialProblem: ReviewProblem,
    override val initialPhotos: List<Photo>
) : CameraStartParams(
    initialPhotos = initialPhotos,
    policy = CameraPolicy.Mandatory(1),
    photoPreviewStyle = CameraStartParams.PhotoPreviewStyle.HORIZONTAL_SCROLL
)
