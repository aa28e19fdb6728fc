/*
 * Copies the state with the flip flag off, leaving hintShown unchanged.
 */
package ru.fendatia.cbr.camera.photo.presentation.document

import ru.fendatia.cbr.camera.state.CaptureUiState

internal fun ResetFlagsState(state: CaptureUiState): CaptureUiState {
    return state.copy(flipShown = false)
}
