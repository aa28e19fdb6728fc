/*
 * Commands the gallery view model emits for the view to carry out: reloading images, scrolling to
 * a page, or resetting a page's zoom.
 */
package ru.belnolor.review.presentation.gallery

import ru.belnolor.review.presentation.gallery.data.ReviewGalleryPageUiData

sealed class ReviewGalleryViewCommand {
    object ReloadImages : ReviewGalleryViewCommand()
    object ScrollToNextPage : ReviewGalleryViewCommand()
    data class ScrollToPage(val page: Int) : ReviewGalleryViewCommand()
    data class ResetZoom(val uiData: ReviewGalleryPageUiData) : ReviewGalleryViewCommand()
}
