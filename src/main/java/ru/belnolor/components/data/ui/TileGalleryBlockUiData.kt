package ru.belnolor.components.data.ui

import ru.belnolor.util.android.utils.recycler.UiData

/**
 * Photos laid out as tiles by TileGalleryWidget.
 */
data class TileGalleryBlockUiData(
    val id: String,
    val photos: List<GalleryImageUiData>,
) : UiData {

    override val itemKey: String get() = id
}
