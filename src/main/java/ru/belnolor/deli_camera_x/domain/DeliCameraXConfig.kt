/*
 * Describes which camera to open and with what capture settings. Front fixes flash off and quality
 * 100 and lets only resolution vary, while Back takes all three from the caller. lensPosition is
 * set by each subclass, so data-class equality and copy cover only the constructor parameters.
 */
package ru.belnolor.deli_camera_x.domain

import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.resolutionselector.ResolutionSelector

sealed class DeliCameraXConfig(
    val lensPosition: CameraSelector,
    open var resolution: ResolutionSelector,
    open var flashMode: Int,
    open var quality: Int
) {
    public data class Front(
        override var resolution: ResolutionSelector
    ) : DeliCameraXConfig(
        lensPosition = CameraSelector.DEFAULT_FRONT_CAMERA,
        resolution,
        flashMode = ImageCapture.FLASH_MODE_OFF,
        quality = 100
    )

    public data class Back(
        override var resolution: ResolutionSelector,
        override var flashMode: Int,
        override var quality: Int
    ) : DeliCameraXConfig(
        lensPosition = CameraSelector.DEFAULT_BACK_CAMERA,
        resolution,
        flashMode,
        quality
    )
}
