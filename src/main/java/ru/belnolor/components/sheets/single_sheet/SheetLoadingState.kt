/*
 * Closed set of three loading modes for a sheet: Full, OnlyContent, None.
 */
package ru.belnolor.components.sheets.single_sheet

sealed class SheetLoadingState {
    data object Full : SheetLoadingState()
    data object OnlyContent : SheetLoadingState()
    data object None : SheetLoadingState()
}
