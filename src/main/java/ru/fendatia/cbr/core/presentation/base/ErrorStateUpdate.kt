/*
 * State update used as a function value that returns a copy of the internal state with showError
 * set, leaving other fields unchanged.
 */
package ru.fendatia.cbr.core.presentation.base

import ru.fendatia.cbr.core.presentation.base.CBRViewModel.CBRViewModelInternalState

private object ErrorStateUpdate : (CBRViewModelInternalState) -> CBRViewModelInternalState {
    override fun invoke(state: CBRViewModelInternalState): CBRViewModelInternalState = state.copy(showError = true)
}
