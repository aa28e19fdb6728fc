package ru.belnolor.camera.ui.view.photo_preview

/**
 * Selects which layout PhotoPreview builds for the same photo list.
 */
enum class PhotoPreviewOrientation {
    VERTICAL, // vertical grid
    HORIZONTAL, // horizontal scrolling list
}
