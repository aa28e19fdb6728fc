/*
 * Camera screen arguments that add a photo limit and a title flag, and pass initialPhotos and
 * policy on to the CameraStartParams constructor.
 */
package ru.belnolor.camera_forgotten.navigation

import ru.belnolor.camera.navigation.CameraPolicy
import ru.belnolor.camera.navigation.CameraStartParams
import ru.belnolor.common.domain.entity.Photo

data class ForgottenCameraStartParams(
    val maxPhotos: Int,
    val showTitle: Boolean,
    override val initialPhotos: List<Photo>,
    override val policy: CameraPolicy,
) : CameraStartParams(initialPhotos, policy)
