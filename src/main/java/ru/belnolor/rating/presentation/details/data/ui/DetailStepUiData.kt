/*
 * Step item with a title, text, a step progress type and a fill percent.
 */
package ru.belnolor.rating.presentation.details.data.ui

import ru.belnolor.util.android.utils.recycler.UiData

internal data class DetailStepUiData(
    val title: String,
    val text: String,
    val type: RatingStepProgressType,
    val fillPercent: Int,
) : UiData
