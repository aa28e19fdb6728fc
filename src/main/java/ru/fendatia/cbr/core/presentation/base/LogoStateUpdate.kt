/*
 * State update that takes the hideLogo flag at construction, and on each call copies the internal
 * state with that value while other fields stay as they were.
 */
package ru.fendatia.cbr.core.presentation.base

import ru.fendatia.cbr.core.presentation.base.CBRViewModel.CBRViewModelInternalState

private class LogoStateUpdate(private val hideLogo: Boolean) : (CBRViewModelInternalState) -> CBRViewModelInternalState {
    override fun invoke(state: CBRViewModelInternalState): CBRViewModelInternalState = state.copy(hideLogo = hideLogo)
}
