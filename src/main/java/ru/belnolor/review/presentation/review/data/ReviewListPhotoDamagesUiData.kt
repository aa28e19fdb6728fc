package ru.belnolor.review.presentation.review.data

import ru.belnolor.util.android.utils.recycler.UiData

/**
 * The horizontal strip of the user's damage photos (with the add tile), keyed by its id.
 */
data class ReviewListPhotoDamagesUiData(
    val id: String,
    val photoDamages: List<UiData>,
) : UiData {

    override val itemKey: String get() = id
}
