package ru.belnolor.review.presentation.review.data

import ru.belnolor.util.android.utils.recycler.UiData

/**
 * A category's horizontal row of problems; the adapter keeps each row's scroll by its categoryId.
 */
data class ReviewCategoryProblemsUiData(
    val categoryId: String,
    val categories: List<UiData>,
) : UiData {

    override val itemKey: String get() = categoryId
}
