package ru.belnolor.profile_rating.presentation.rating_changes.data

import ru.belnolor.util.android.utils.recycler.UiData

/**
 * List item of the rating progress bar in the rating changes sheet.
 */
internal data class RatingChangesProgressUIData(
    val id: String,
    val data: RatingChangesProgressData,
) : UiData {
    override val itemKey: String get() = id
}
