/*
 * Photo capture request holding the target size, quality, manual focus switch and output format.
 * The default asks for a 1080 by 1440 JPG at quality 100 without manual focus.
 */
package ru.belnolor.deli_camera_x.domain

data class DeliCameraXParams(
    val photoWidth: Int,
    val photoHeight: Int,
    val quality: Int,
    val manualFocusEnabled: Boolean,
    val format: Format
) {
    enum class Format { JPG, WEBP }

    companion object {
        val default = DeliCameraXParams(
            photoWidth = 1080,
            photoHeight = 1440,
            quality = 100,
            manualFocusEnabled = false,
            format = Format.JPG
        )
    }
}
