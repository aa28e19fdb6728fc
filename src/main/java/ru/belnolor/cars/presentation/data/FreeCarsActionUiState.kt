/*
 * UI state for the free-cars action: hidden, or shown with text and a loading flag.
 */
package ru.belnolor.cars.presentation.data

sealed class FreeCarsActionUiState {

    object Gone : FreeCarsActionUiState()

    data class Visible(
        val loading: Boolean,
        val text: String,
    ) : FreeCarsActionUiState()
}
