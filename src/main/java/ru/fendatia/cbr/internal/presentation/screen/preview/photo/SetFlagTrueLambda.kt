package ru.fendatia.cbr.internal.presentation.screen.preview.photo

import ru.fendatia.cbr.internal.presentation.screen.preview.photo.CBRPreviewPhotoDocumentViewModel.ViewState

/**
 * Any change made to the state after construction is lost when this runs.
 */
internal class SetFlagTrueLambda(private val state: ViewState) : suspend (ViewState) -> ViewState {
    // Copies the captured state, not the one passed in.
    override suspend fun invoke(state: ViewState): ViewState = this.state.copy(flag = true)
}
