/*
 * Crop rectangle edges in bitmap pixels; ImageProxyHelper takes the width as right minus left.
 */
package ru.belnolor.deli_camera_x.domain.image_analyzers

data class CropImageAnalysisData(
    val cropRectLeft: Int,
    val cropRectRight: Int,
    val cropRectTop: Int,
    val cropRectBottom: Int,
)
