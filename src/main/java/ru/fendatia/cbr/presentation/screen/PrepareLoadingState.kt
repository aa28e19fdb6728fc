/*
 * Returns a copy of the view state with the progress and slow-loading texts fetched through
 * getString by key.
 */
package ru.fendatia.cbr.presentation.screen

private suspend fun CBRAppViewModel.prepareLoadingState(
        state: CBRAppViewModel.ViewState,
    ): CBRAppViewModel.ViewState {
        return state.copy(
            progressText = getString("sns_general_progress_text"),
            loadingTakesTooLong = getString("sns_general_loadingTakesTooLong")
        )
    }
