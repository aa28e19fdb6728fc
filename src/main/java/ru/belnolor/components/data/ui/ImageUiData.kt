/*
 * Image item keyed by its source of any type, with an optional height, scaled to fit-center by
 * default.
 */
package ru.belnolor.components.data.ui

import android.widget.ImageView
import ru.belnolor.util.android.utils.recycler.UiData

data class ImageUiData(
    val imageSrc: Any,
    val atHeight: Int? = null,
    val scaleType: ImageView.ScaleType = ImageView.ScaleType.FIT_CENTER,
) : UiData {
    override val itemKey: Any get() = imageSrc
}
