/*
 * Holds the gallery's position state: damages grouped by category id, the category and damage at
 * rest versus under scroll, the scroll offset, and the last selected page used for zoom resets.
 */
package ru.belnolor.review.presentation.gallery

import ru.belnolor.review.domain.entity.ReviewCategory
import ru.belnolor.review.domain.entity.ReviewKnownDamage
import ru.belnolor.review.presentation.gallery.data.ReviewGalleryPageUiData

internal data class ReviewGalleryViewPayload(
    val damages: Map<String?, List<ReviewKnownDamage>>,
    val selectedCategory: ReviewCategory?,
    val scrolledCategory: ReviewCategory?,
    val selectedDamage: ReviewKnownDamage?,
    val scrolledDamage: ReviewKnownDamage?,
    val pageOffset: Float,
    val selectedPage: ReviewGalleryPageUiData?,
)
