/*
 * Two-state flag telling whether the debts dialog is hidden or shown.
 */
package ru.belnolor.debt.domain.entity

sealed class DebtsDialogState {

    object Hidden : DebtsDialogState()

    object Showed : DebtsDialogState()
}
