/*
 * One-off commands sent to the gallery screen: scroll to a page or to the next one, reset zoom on
 * a photo, or reload the images.
 */
package ru.belnolor.gallery.presentation

import ru.belnolor.gallery_ui.presentation.data.GalleryPhotoUiData

sealed class GalleryViewCommand {

  data class ScrollToPage(val page: Int) : GalleryViewCommand()

  data class ResetZoom(val uiData: GalleryPhotoUiData) : GalleryViewCommand()

  object ScrollToNextPage : GalleryViewCommand()

  object ReloadImages : GalleryViewCommand()
}
