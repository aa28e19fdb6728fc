/*
 * Row for one known damage, carrying the ClickData the view model routes to the gallery.
 */
package ru.belnolor.review.presentation.damages.data

import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData

internal data class ReviewSingleDamageUiData(
    val id: String,
    val damageUiData: ReviewDamageUiData,
    val clickData: ClickData
) : UiData
