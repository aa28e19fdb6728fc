/*
 * Immutable set of values for the gallery toolbar's title and step indicator.
 */
package ru.belnolor.gallery_ui.presentation

internal data class GalleryToolbarViewState(
    val title: String,
    val titleAlpha: Float,
    val indicatorTotalSteps: Int,
    val indicatorCurrentStep: Int,
    val indicatorStepOffset: Float,
    val indicatorAlpha: Float,
)
