/*
 * State update used as a function value that returns a copy of the internal state with both
 * showProgress and showError set to true.
 */
package ru.fendatia.cbr.core.presentation.base

import ru.fendatia.cbr.core.presentation.base.CBRViewModel.CBRViewModelInternalState

private object ExceptionStateUpdate : (CBRViewModelInternalState) -> CBRViewModelInternalState {
    override fun invoke(state: CBRViewModelInternalState): CBRViewModelInternalState = state.copy(
        showProgress = true,
        showError = true,
    )
}
