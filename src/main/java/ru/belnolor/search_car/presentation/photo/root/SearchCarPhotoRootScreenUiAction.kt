/*
 * User actions the photo root screen sends to its view model: going back, clicking a button inside
 * an error block, and dismissing that error with optional click data.
 */
package ru.belnolor.search_car.presentation.photo.root

import ru.belnolor.common.domain.entity.UiBlockAction
import ru.belnolor.design_system.compose.common.UiAction
import ru.belnolor.util.android.utils.recycler.ClickData

sealed interface SearchCarPhotoRootScreenUiAction : UiAction {
    data object Back : SearchCarPhotoRootScreenUiAction
    data class ErrorClick(
        val data: UiBlockAction.Ok
    ) : SearchCarPhotoRootScreenUiAction
    data class ErrorDismiss(
        val data: ClickData?
    ) : SearchCarPhotoRootScreenUiAction
}
