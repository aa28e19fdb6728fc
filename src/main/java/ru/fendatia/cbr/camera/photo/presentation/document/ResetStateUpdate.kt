/*
 * Turns off hintShown in a copy of the state; flipShown is untouched.
 */
package ru.fendatia.cbr.camera.photo.presentation.document

import ru.fendatia.cbr.camera.state.CaptureUiState

internal fun ResetStateUpdate(state: CaptureUiState): CaptureUiState {
    return state.copy(hintShown = false)
}
