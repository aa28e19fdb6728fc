/*
 * Declares a marker subtype of CameraType that has no members of its own.
 */
package ru.belnolor.camera_forgotten.domain.entity

import ru.belnolor.camera.domain.entity.CameraType

class ForgottenCameraType : CameraType
