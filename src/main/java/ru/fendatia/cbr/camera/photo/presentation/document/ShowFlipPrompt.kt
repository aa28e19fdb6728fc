/*
 * Returns a state copy in which hintShown and flipShown are both true.
 */
package ru.fendatia.cbr.camera.photo.presentation.document

import ru.fendatia.cbr.camera.state.CaptureUiState

internal fun ShowFlipPrompt(state: CaptureUiState): CaptureUiState {
    return state.copy(hintShown = true, flipShown = true)
}
