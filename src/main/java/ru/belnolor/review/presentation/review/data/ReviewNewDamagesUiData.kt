/*
 * Recycler item for new damages: an image plus an optional category for left, front, right, back
 * and inside, each with a name, count text and click payload.
 */
package ru.belnolor.review.presentation.review.data

import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData

data class ReviewNewDamagesUiData(
    val image: Any,
    val left: Category?,
    val front: Category?,
    val right: Category?,
    val back: Category?,
    val inside: Category?,
) : UiData {

    /**
     * The key is constant, so any two instances count as the same list item.
     */
    override val itemKey: String get() = REVIEW_NEW_DAMAGES_UI_DATA

    data class Category(
        val name: String,
        val count: String,
        val clickData: ClickData,
    )

    private companion object {
        private const val REVIEW_NEW_DAMAGES_UI_DATA = "review_new_damages"
    }
}
