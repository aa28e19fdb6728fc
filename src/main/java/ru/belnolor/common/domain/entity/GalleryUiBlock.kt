/*
 * A gallery of image URLs, shown as either tiles or a carousel.
 */
package ru.belnolor.common.domain.entity

/**
 * The parent keeps imageUrls private, so each subclass declares its own public copy.
 */
sealed class GalleryUiBlock(
    override val id: String,
    private val imageUrls: List<String>,
) : UiBlock(id) {
    data class TileGalleryUiBlock(
        override val id: String,
        val imageUrls: List<String>,
    ) : GalleryUiBlock(id, imageUrls)

    /**
     * Its equals compares id and imageUrls, like TileGalleryUiBlock.
     */
    data class CarouselGalleryUiBlock(
        override val id: String,
        val imageUrls: List<String>,
    ) : GalleryUiBlock(id, imageUrls)
}
