/*
 * Every input the address map's user can produce: layout size changes of the top bar and bottom
 * sheet, search, dialog and error clicks, and the current-location button.
 */
package ru.belnolor.address.presentation.select.compose

import ru.belnolor.common.domain.entity.UiBlockAction
import ru.belnolor.design_system.compose.common.UiAction
import ru.belnolor.util.android.utils.recycler.ClickData

/**
 * User actions on the address selection map, handled by MapSelectAddressViewModel.onAction.
 */
sealed interface MapSelectAddressScreenUiAction : UiAction {

    data class TopBarHeightChanged(val height: Int) : MapSelectAddressScreenUiAction

    /**
     * Height is the measured Int reported by the sheet; each change arrives as a new action.
     */
    data class BottomSheetHeightChanged(val height: Int) : MapSelectAddressScreenUiAction

    data object SearchAddress : MapSelectAddressScreenUiAction

    data class DialogClick(val clickData: ClickData) : MapSelectAddressScreenUiAction

    /**
     * Carries the Ok action of the error block that was tapped.
     */
    data class ErrorClick(val error: UiBlockAction.Ok) : MapSelectAddressScreenUiAction

    data object CurrentLocationClick : MapSelectAddressScreenUiAction
}
