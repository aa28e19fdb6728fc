/*
 * Holds the mapped content items and action buttons that the preview view renders.
 */
package ru.belnolor.car.presentation.preview

data class CarPreviewViewState(
    val content: List<Any>,
    val actions: List<Any>
)
