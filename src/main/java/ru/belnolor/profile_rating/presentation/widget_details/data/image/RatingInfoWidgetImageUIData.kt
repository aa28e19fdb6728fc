package ru.belnolor.profile_rating.presentation.widget_details.data.image

import ru.belnolor.util.android.utils.recycler.UiData

/**
 * List item of a rating widget's picture.
 */
internal data class RatingInfoWidgetImageUIData(
    val id: String,
    val imageData: RatingInfoWidgetImageData,
) : UiData {
    override val itemKey: String get() = id
}
