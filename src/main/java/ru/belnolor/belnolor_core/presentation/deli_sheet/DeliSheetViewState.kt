/*
 * Immutable snapshot of everything a bottom sheet shows: header, content and button items, lock
 * and loading state, button-background flag, and optional background.
 */
package ru.belnolor.belnolor_core.presentation.deli_sheet

import ru.belnolor.components.sheets.single_sheet.SheetBackground
import ru.belnolor.components.sheets.single_sheet.SheetLoadingState
import ru.belnolor.components.sheets.single_sheet.SheetLockState
import ru.belnolor.design_system.components.bottom_sheet_header.data.BottomSheetHeaderData

/**
 * DeliSheetViewModel.updateState copies this with every field recomputed, so no field keeps a
 * stale value.
 */
data class DeliSheetViewState(
    val headerData: BottomSheetHeaderData,
    val headerContentUiData: List<Any>,
    val contentUiData: List<Any>,
    val buttonsUiData: List<Any>,
    val sheetLockState: SheetLockState,
    val sheetLoadingState: SheetLoadingState,
    val isButtonsBackgroundEnabled: Boolean,
    val background: SheetBackground?
)
