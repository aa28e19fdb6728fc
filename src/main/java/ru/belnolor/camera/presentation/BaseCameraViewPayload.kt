/*
 * Full snapshot of the camera screen state that the view renders. It holds availability flags, the
 * zoom options with the current level, the permission status, the flash mode and the animation
 * list.
 */
package ru.belnolor.camera.presentation

import ru.belnolor.camera.domain.entity.CameraAnimationType
import ru.belnolor.deli_camera_x.domain.DeliCameraXFlash
import ru.belnolor.deli_camera_x.domain.DeliCameraXZoom
import ru.belnolor.util.android.data.permission.PermissionStatus

data class BaseCameraViewPayload(
    val makePhotoAvailable: Boolean,
    val flashAvailable: Boolean,
    val wideAngleCameraAvailable: Boolean,
    val supportedLevelZooms: List<DeliCameraXZoom>,
    val currentLevelZoom: DeliCameraXZoom,
    val cameraPermission: PermissionStatus,
    val cameraFlash: DeliCameraXFlash,
    val cameraAnimations: List<CameraAnimationType>,
    val currentAnimationPosition: Int = 0,
    val informationTitle: CharSequence? = null
)
