/*
 * Screen plugin contract that hands its host an ImageAnalysis use case.
 */
package ru.belnolor.deli_camera_x.domain.plugins

import androidx.camera.core.ImageAnalysis
import ru.belnolor.util.android.plugins.ScreenPlugin

interface CameraAnalyzerPlugin : ScreenPlugin {
    val imageAnalysis: ImageAnalysis
}
