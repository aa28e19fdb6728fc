/*
 * Describes what the review screen draws: list items as UiData, the start-ride button's enabled
 * flag and style, and a loading flag.
 */
package ru.belnolor.review.presentation.review

import ru.belnolor.deli_ui_kit.button.ActionButtonStyle
import ru.belnolor.util.android.utils.recycler.UiData

data class ReviewViewState(
    val reviewUiData: List<UiData>,
    val actionsUiData: ReviewActionsUiData,
    val loading: Boolean,
) {
    data class ReviewActionsUiData(
        val isStartRideBtnEnabled: Boolean,
        val startRideButtonStyle: ActionButtonStyle,
    )
}
