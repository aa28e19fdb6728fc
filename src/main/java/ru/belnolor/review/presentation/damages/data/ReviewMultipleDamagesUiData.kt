package ru.belnolor.review.presentation.damages.data

import ru.belnolor.util.android.utils.recycler.UiData

/**
 * Several damages of one category in one row: their rows and spaces, keyed by the category id.
 */
internal data class ReviewMultipleDamagesUiData(
    val id: String,
    val damages: List<UiData>,
) : UiData {

    override val itemKey get() = id
}
