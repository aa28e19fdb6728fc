/*
 * State update that turns on progress and fills the powered-by and progress texts from the view
 * model's strings, read each time it is invoked.
 */
package ru.fendatia.cbr.core.presentation.base

import ru.fendatia.cbr.core.presentation.base.CBRViewModel.CBRViewModelInternalState

private class StringsStateUpdate(
    private val viewModel: CBRViewModel<*>,
) : (CBRViewModelInternalState) -> CBRViewModelInternalState {
    override fun invoke(state: CBRViewModelInternalState): CBRViewModelInternalState = state.copy(
        showProgress = true,
        poweredByText = viewModel.strings.text("sns_general_poweredBy"),
        progressText = viewModel.strings.text("sns_general_progress_text"),
    )
}
