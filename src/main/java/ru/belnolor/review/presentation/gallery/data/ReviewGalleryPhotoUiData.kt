/*
 * Wraps a gallery photo as a review gallery page tied to an optional category and a known damage,
 * using the photo's id as its item key.
 */
package ru.belnolor.review.presentation.gallery.data

import ru.belnolor.gallery_ui.presentation.data.GalleryPhotoUiData
import ru.belnolor.review.domain.entity.ReviewCategory
import ru.belnolor.review.domain.entity.ReviewKnownDamage

data class ReviewGalleryPhotoUiData(
    val galleryPhotoUiData: GalleryPhotoUiData,
    private val category: ReviewCategory?,
    private val damage: ReviewKnownDamage,
) : ReviewGalleryPageUiData(category, damage) {

    override val itemKey: String get() = galleryPhotoUiData.id

}
