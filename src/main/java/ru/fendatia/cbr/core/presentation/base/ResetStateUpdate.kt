/*
 * State update that shows the logo again by copying the internal state with hideLogo reset to
 * false.
 */
package ru.fendatia.cbr.core.presentation.base

import ru.fendatia.cbr.core.presentation.base.CBRViewModel.CBRViewModelInternalState

private object ResetStateUpdate : (CBRViewModelInternalState) -> CBRViewModelInternalState {
    override fun invoke(state: CBRViewModelInternalState): CBRViewModelInternalState = state.copy(hideLogo = false)
}
