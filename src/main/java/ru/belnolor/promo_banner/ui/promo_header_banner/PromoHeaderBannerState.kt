/*
 * Holds the banner's observable state: image size data, visibility and the last reported height
 * data. Each call to setImageScaleFactor or setVisible recomputes image data from both the stored
 * factor and visibility, so readers recompose after either change.
 */
package ru.belnolor.promo_banner.ui.promo_header_banner

import androidx.compose.runtime.mutableStateOf
import ru.belnolor.promo_banner.domain.entity.BannerHeightData

class PromoHeaderBannerState(
    private val collapsedImageSize: Int,
    private val expandedImageSize: Int,
) {

    /**
     * Stays all zeros until setImageScaleFactor or setVisible is first called, even though the
     * banner starts visible.
     */
    private val imageDataState = mutableStateOf(emptyImageData)
    val imageData get() = imageDataState.value

    private val visibleState = mutableStateOf(true)
    val isVisible get() = visibleState.value

    private val heightDataState = mutableStateOf<BannerHeightData?>(null)
    val heightData get() = heightDataState.value

    private var imageScaleFactor = 0f
    private val factorRange = 0f..1f

    fun clearHeightData() {
        heightDataState.value = null
    }

    fun setHeightData(data: BannerHeightData) {
        heightDataState.value = data
    }

    fun setImageScaleFactor(factor: Float) {
        // Values outside 0..1, including NaN, are ignored and leave image data unchanged.
        if (factor !in factorRange) return
        imageScaleFactor = factor
        updateImageData()
    }

    fun setVisible(value: Boolean) {
        visibleState.value = value
        updateImageData()
    }

    // Interpolates the image size between the expanded and collapsed sizes by the scale factor
    private fun updateImageData() {
        val (size, imageSizeMin, imageSizeMax) = if (isVisible) {
            val imageSizeMax = collapsedImageSize
            val imageSizeMin = expandedImageSize
            // Factor 0 yields expandedImageSize and 1 yields collapsedImageSize; with 80 and 64,
            // factor 0.5 gives 64 + (16 * 0.5).toInt() = 72.
            val animatedSize = ((imageSizeMax - imageSizeMin) * imageScaleFactor).toInt()
            val size = imageSizeMin + animatedSize
            Triple(size, imageSizeMin, imageSizeMax)
        } else {
            // The stored factor survives hiding, so showing again restores the size.
            Triple(0, 0, 0)
        }
        imageDataState.value = ImageData(size, imageSizeMin, imageSizeMax)
    }

    private companion object {
        val emptyImageData = ImageData(0, 0, 0)
    }
}
