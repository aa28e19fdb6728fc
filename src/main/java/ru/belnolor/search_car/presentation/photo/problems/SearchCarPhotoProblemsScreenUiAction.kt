/*
 * Actions the photo-problems screen's UI can raise as UiAction. They are going back, clicking an
 * error's OK action, and dismissing the error, where the dismiss may carry no click data.
 */
package ru.belnolor.search_car.presentation.photo.problems

import ru.belnolor.common.domain.entity.UiBlockAction
import ru.belnolor.design_system.compose.common.UiAction
import ru.belnolor.util.android.utils.recycler.ClickData

sealed interface SearchCarPhotoProblemsScreenUiAction : UiAction {

    data object Back : SearchCarPhotoProblemsScreenUiAction

    data class ErrorClick(
        val data: UiBlockAction.Ok
    ) : SearchCarPhotoProblemsScreenUiAction

    data class ErrorDismiss(
        val data: ClickData?
    ) : SearchCarPhotoProblemsScreenUiAction
}
