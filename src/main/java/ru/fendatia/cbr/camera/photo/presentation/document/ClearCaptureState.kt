/*
 * Copies the state with both the hint and flip flags turned off.
 */
package ru.fendatia.cbr.camera.photo.presentation.document

import ru.fendatia.cbr.camera.state.CaptureUiState

internal fun ClearCaptureState(state: CaptureUiState): CaptureUiState {
    return state.copy(hintShown = false, flipShown = false)
}
