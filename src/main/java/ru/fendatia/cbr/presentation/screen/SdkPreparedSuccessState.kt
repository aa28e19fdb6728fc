/*
 * Copies the view state with only isSdkPreparedSuccess set to true.
 */
package ru.fendatia.cbr.presentation.screen

private fun sdkPreparedSuccessState(state: CBRAppViewModel.ViewState) = state.copy(
    isSdkPreparedSuccess = true
)
