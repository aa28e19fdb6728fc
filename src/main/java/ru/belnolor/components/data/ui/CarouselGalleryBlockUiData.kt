package ru.belnolor.components.data.ui

import ru.belnolor.util.android.utils.recycler.UiData

/**
 * Photos in a horizontal carousel drawn by CarouselGalleryWidget.
 */
data class CarouselGalleryBlockUiData(
    val id: String,
    val items: List<GalleryImageUiData>,
) : UiData {

    override val itemKey: String get() = id
}
