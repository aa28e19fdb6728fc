/*
 * Copies the view state with only isSlowConnection set to true.
 */
package ru.fendatia.cbr.presentation.screen

private fun slowConnectionState(state: CBRAppViewModel.ViewState) = state.copy(
    isSlowConnection = true
)
