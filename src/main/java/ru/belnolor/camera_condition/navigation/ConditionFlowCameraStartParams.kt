/*
 * A serializable set of condition-camera settings. It has the same limits, policy and payloads as
 * ConditionCameraStartParams but no initial photos.
 */
package ru.belnolor.camera_condition.navigation

import ru.belnolor.camera.navigation.CameraPolicy
import ru.belnolor.core.navigation.SerializedField
import java.io.Serializable

data class ConditionFlowCameraStartParams(
    val maxPhotos: Int,
    val totalPhotos: Int,
    val policy: CameraPolicy,
    val animationPayload: SerializedField?,
    val hintPayload: SerializedField,
    val buttonPayload: SerializedField,
) : Serializable
