/*
 * Builds a fixed information toast with a title from string resources and a start icon from a
 * drawable.
 */
package ru.belnolor.review.presentation.review.mapper

import ru.belnolor.design_system.compose.toast.ToastUiData
import ru.belnolor.design_system.data.ComponentIcon
import ru.belnolor.review.R
import ru.belnolor.util.domain.ResourceManager

internal class ReviewToastFactory(
    private val resourceManager: ResourceManager,
) {

    fun buildToastUiData(): ToastUiData {
        // Reads the title string through the resource manager on each call.
        return ToastUiData.Information(
            title = resourceManager.getString(R.string.o),
            iconStart = ComponentIcon.Image.Drawable(R.drawable.g)
        )
    }
}
