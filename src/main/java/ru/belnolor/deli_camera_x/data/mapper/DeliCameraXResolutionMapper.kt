/*
 * Builds a CameraX ResolutionSelector from the requested photo size, preferring a 4:3 aspect ratio
 * with automatic fallback and targeting photoWidth by photoHeight. With the default params this
 * bound size is 1080 wide and 1440 high.
 */
package ru.belnolor.deli_camera_x.data.mapper

import android.util.Size
import androidx.camera.core.resolutionselector.AspectRatioStrategy
import androidx.camera.core.resolutionselector.ResolutionSelector
import androidx.camera.core.resolutionselector.ResolutionStrategy
import ru.belnolor.deli_camera_x.domain.DeliCameraXParams

internal class DeliCameraXResolutionMapper {
    fun createResolutionSelector(params: DeliCameraXParams): ResolutionSelector {
        return ResolutionSelector.Builder()
            .setAspectRatioStrategy(AspectRatioStrategy.RATIO_4_3_FALLBACK_AUTO_STRATEGY)
            .setResolutionStrategy(
                ResolutionStrategy(
                    Size(params.photoWidth, params.photoHeight),
                    1
                )
            )
            .build()
    }
}
