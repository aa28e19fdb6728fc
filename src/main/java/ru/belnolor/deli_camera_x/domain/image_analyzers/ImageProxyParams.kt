package ru.belnolor.deli_camera_x.domain.image_analyzers

/**
 * The size of the last analysed camera frame, as the preview shows it (width and height of the
 * upright frame).
 */
data class ImageProxyParams(
    val width: Int,
    val height: Int,
)
