/*
 * Copies the state with the hint flag off, leaving flipShown as it was.
 */
package ru.fendatia.cbr.camera.photo.presentation.document

import ru.fendatia.cbr.camera.state.CaptureUiState

internal fun ResetDocumentState(state: CaptureUiState): CaptureUiState {
    return state.copy(hintShown = false)
}
