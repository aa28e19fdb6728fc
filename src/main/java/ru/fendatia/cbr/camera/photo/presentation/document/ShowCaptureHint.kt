/*
 * Copies the state with both the hint and flip flags turned on together.
 */
package ru.fendatia.cbr.camera.photo.presentation.document

import ru.fendatia.cbr.camera.state.CaptureUiState

internal fun ShowCaptureHint(state: CaptureUiState): CaptureUiState {
    return state.copy(hintShown = true, flipShown = true)
}
