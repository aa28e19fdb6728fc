/*
 * Holds a loading flag, the list items to render, the aboutVisible flag and placeholder text.
 */
package ru.belnolor.rating.presentation.details.data

import ru.belnolor.util.android.utils.recycler.UiData

internal data class RatingViewState(
    val loading: Boolean,
    val uiData: List<UiData>,
    val aboutVisible: Boolean,
    val placeHolder: String
)
