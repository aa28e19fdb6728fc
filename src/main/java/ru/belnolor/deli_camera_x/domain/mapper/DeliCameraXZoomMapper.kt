/*
 * Gathers zoom presets from all the given cameras. Each camera adds Default, plus a wide-angle or
 * maximum entry when its ratio range goes below or above 1.0. The combined list keeps one entry
 * per value and is sorted ascending.
 */
package ru.belnolor.deli_camera_x.domain.mapper

import androidx.camera.core.CameraInfo
import androidx.camera.core.ZoomState
import ru.belnolor.deli_camera_x.domain.DeliCameraXZoom

class DeliCameraXZoomMapper {

    private fun buildZoomList(zoomState: ZoomState?): List<DeliCameraXZoom> {
        // A camera whose zoom state is still null counts as range 1.0 to 1.0, so it adds only
        // Default.
        val minRatio = zoomState?.minZoomRatio ?: 1.0f
        val maxRatio = zoomState?.maxZoomRatio ?: 1.0f
        return ArrayList<DeliCameraXZoom>().apply {
            add(DeliCameraXZoom.Default)
            if (minRatio < 1.0f) {
                add(DeliCameraXZoom.WideAngle(minRatio))
            }
            if (maxRatio > 1.0f) {
                add(DeliCameraXZoom.Maximum(maxRatio))
            }
        }
    }

    fun map(availableCameraInfos: List<CameraInfo>): List<DeliCameraXZoom> {
        val zooms = mutableListOf<DeliCameraXZoom>()
        availableCameraInfos.forEach { cameraInfo ->
            zooms.addAll(buildZoomList(cameraInfo.zoomState.value))
        }

        // For ranges 0.5–10 and 1–8 this yields WideAngle(0.5), Maximum(8), Maximum(10) plus one
        // Default, with the first entry kept per value.
        return zooms.distinctBy { it.value }.sortedBy { it.value }
    }
}
