/*
 * Two-way choice between default and custom sheet transition, carrying no data.
 */
package ru.belnolor.belnolor_core.presentation.deli_sheet

sealed class DeliSheetTransitionMode {
    object Default : DeliSheetTransitionMode()
    object Custom : DeliSheetTransitionMode()
}
