package ru.fendatia.cbr.internal.presentation.screen.preview.photo

import ru.fendatia.cbr.internal.presentation.screen.preview.photo.CBRPreviewPhotoDocumentViewModel.ViewState

/**
 * Sets the flag on the state current at the time this runs.
 */
internal class SetFlagTrueLambda(private val state: ViewState) : suspend (ViewState) -> ViewState {
    // Copies the state passed in.
    override suspend fun invoke(state: ViewState): ViewState = state.copy(flag = true)
}
