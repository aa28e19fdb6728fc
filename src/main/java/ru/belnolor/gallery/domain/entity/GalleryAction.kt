package ru.belnolor.gallery.domain.entity

/**
 * What the user did in the gallery, for the screen that opened it; requestTag is the request code
 * of the gallery action, so each screen picks out its own.
 */
sealed class GalleryAction {

    data class DeleteImage(
        val imagePath: String,
        val requestTag: String,
    ) : GalleryAction()
}
