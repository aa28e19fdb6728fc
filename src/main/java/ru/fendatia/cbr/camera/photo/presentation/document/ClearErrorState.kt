/*
 * Copies the state turning off only the flip flag, keeping hintShown.
 */
package ru.fendatia.cbr.camera.photo.presentation.document

import ru.fendatia.cbr.camera.state.CaptureUiState

internal fun ClearErrorState(state: CaptureUiState): CaptureUiState {
    return state.copy(flipShown = false)
}
