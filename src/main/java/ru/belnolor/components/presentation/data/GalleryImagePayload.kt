/*
 * Holds the image URLs for a gallery and the URL of the selected one.
 */
package ru.belnolor.components.presentation.data

data class GalleryImagePayload(
    val imagesUrls: List<String>,
    val selectedImageUrl: String,
)
