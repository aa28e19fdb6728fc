/*
 * Closed set of four singleton states, so a when over them needs no else branch.
 */
package ru.belnolor.confirmation.presentation.data

sealed class ConfirmationDataState {

    object Sending : ConfirmationDataState()

    object Loading : ConfirmationDataState()

    object Error : ConfirmationDataState()

    object Data : ConfirmationDataState()
}
