/*
 * Carries the helpdesk camera's photo limit alongside the initial photos and policy that the base
 * camera start parameters already hold.
 */
package ru.belnolor.camera_helpdesk.navigation

import ru.belnolor.camera.navigation.CameraPolicy
import ru.belnolor.camera.navigation.CameraStartParams
import ru.belnolor.common.domain.entity.Photo

internal data class HelpdeskCameraStartParams(
    val maxPhotos: Int,
    override val initialPhotos: List<Photo>,
    override val policy: CameraPolicy,
) : CameraStartParams(initialPhotos, policy)
