/*
 * Rendered state of the transit zone selection sheet: header data plus content and button list
 * items.
 */
package ru.belnolor.transit.presentation

import ru.belnolor.design_system.components.bottom_sheet_header.data.BottomSheetHeaderData
import ru.belnolor.util.android.utils.recycler.UiData

data class TransitZoneSelectViewState(
    val headerData: BottomSheetHeaderData,
    val contentUiData: List<UiData>,
    val buttonsUiData: List<UiData>
)
