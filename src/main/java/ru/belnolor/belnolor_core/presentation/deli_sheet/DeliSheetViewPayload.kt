/*
 * Full-screen-expanded flag, read when deciding whether the buttons background shows.
 */
package ru.belnolor.belnolor_core.presentation.deli_sheet

data class DeliSheetViewPayload(
    val isFullScreenExpanded: Boolean
)
