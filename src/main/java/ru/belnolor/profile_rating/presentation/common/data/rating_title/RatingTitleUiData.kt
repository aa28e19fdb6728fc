package ru.belnolor.profile_rating.presentation.common.data.rating_title

import ru.belnolor.util.android.utils.recycler.UiData

/**
 * List item of a rating section title.
 */
internal data class RatingTitleUiData(
    val id: String,
    val titleData: RatingTitleData,
) : UiData {
    override val itemKey: String get() = id
}
