/*
 * List item for a chosen problem, with its id, title and click data for closing it.
 */
package ru.belnolor.review_problems.presentation.data

import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData

data class ReviewSelectedProblemUiData(
    val id: String,
    val title: String,
    val closeClickData: ClickData
) : UiData
