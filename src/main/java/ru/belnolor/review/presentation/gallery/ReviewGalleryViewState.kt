/*
 * Holds the pager's offscreen page limit and the page items it renders.
 */
package ru.belnolor.review.presentation.gallery

import ru.belnolor.review.presentation.gallery.data.ReviewGalleryPageUiData

internal data class ReviewGalleryViewState(
    val offscreenPageLimit: Int,
    val pagesUiData: List<ReviewGalleryPageUiData>,
)
