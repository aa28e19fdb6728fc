/*
 * Snapshot the damages list renders: its items and the acceptAction flag, which the view model
 * sets when new damages exist.
 */
package ru.belnolor.review.presentation.damages

import ru.belnolor.util.android.utils.recycler.UiData

data class ReviewDamagesViewState(
    val uiItems: List<UiData>,
    val acceptAction: Boolean,
) {

    fun copyWith(
        uiItems: List<UiData>,
        acceptAction: Boolean
    ): ReviewDamagesViewState {

        return ReviewDamagesViewState(
            uiItems = uiItems,
            acceptAction = acceptAction,
        )
    }

}
