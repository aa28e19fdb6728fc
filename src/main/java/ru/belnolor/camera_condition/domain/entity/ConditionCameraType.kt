/*
 * A marker CameraType that keys the condition camera's uploader binding.
 */
package ru.belnolor.camera_condition.domain.entity

import ru.belnolor.camera.domain.entity.CameraType

class ConditionCameraType : CameraType
