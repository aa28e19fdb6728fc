/*
 * One gallery photo's id and URL; the id doubles as its list key.
 */
package ru.belnolor.gallery_ui.presentation.data

import ru.belnolor.util.android.utils.recycler.UiData

data class GalleryPhotoUiData(
    val id: String,
    val url: String
) : UiData {

    override val itemKey: String get() = id
}
