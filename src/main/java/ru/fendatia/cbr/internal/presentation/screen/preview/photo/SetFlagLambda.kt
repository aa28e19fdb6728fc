/*
 * A state reducer that returns a copy of the state with flag set to the held value.
 */
package ru.fendatia.cbr.internal.presentation.screen.preview.photo

import ru.fendatia.cbr.internal.presentation.screen.preview.photo.CBRPreviewPhotoDocumentViewModel.ViewState

internal class SetFlagLambda(private val flag: Boolean) : suspend (ViewState) -> ViewState {
    override suspend fun invoke(state: ViewState): ViewState = state.copy(flag = flag)
}
