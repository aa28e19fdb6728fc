/*
 * Models the three states of the map bottom sheet: loading, where only the close button's enabled
 * flag is tracked; shown, with a header plus untyped item and button lists; or hidden.
 */
package ru.belnolor.address.ui.select.compose.bottom_sheet

import androidx.compose.runtime.Immutable
import ru.belnolor.design_system.components.bottom_sheet_header.data.BottomSheetHeaderData

@Immutable
sealed interface MapBottomSheetUiData {

    data class Loading(val isCloseButtonEnabled: Boolean) : MapBottomSheetUiData

    data class Data(
        val header: BottomSheetHeaderData,
        val items: List<Any>,
        val buttons: List<Any>
    ) : MapBottomSheetUiData

    data object Hidden : MapBottomSheetUiData
}
