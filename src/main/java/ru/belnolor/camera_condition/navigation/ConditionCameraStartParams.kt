/*
 * Start parameters for the condition camera. They add photo limits and serialized button and hint
 * payloads to the shared CameraStartParams.
 */
package ru.belnolor.camera_condition.navigation

import ru.belnolor.camera.navigation.CameraPolicy
import ru.belnolor.camera.navigation.CameraStartParams
import ru.belnolor.common.domain.entity.Photo
import ru.belnolor.core.navigation.SerializedField

/**
 * The presentation module casts incoming start parameters to this type. The initial photos, policy
 * and animation payload go up to the base constructor.
 */
data class ConditionCameraStartParams(
    val maxPhotos: Int,
    val totalPhotos: Int,
    override val policy: CameraPolicy,
    override val initialPhotos: List<Photo>,
    override val animationPayload: SerializedField?,
    val buttonPayload: SerializedField,
    val hintPayload: SerializedField,
) : CameraStartParams(
    initialPhotos,
    policy,
    animationPayload,
)
