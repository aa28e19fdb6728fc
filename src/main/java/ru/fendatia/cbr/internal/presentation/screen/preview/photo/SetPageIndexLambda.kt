/*
 * A state reducer that copies the state with pageIndex set to the held index; the index is not
 * range-checked here.
 */
package ru.fendatia.cbr.internal.presentation.screen.preview.photo

import ru.fendatia.cbr.internal.presentation.screen.preview.photo.CBRPreviewPhotoDocumentViewModel.ViewState

internal class SetPageIndexLambda(private val index: Int) : suspend (ViewState) -> ViewState {
    override suspend fun invoke(state: ViewState): ViewState = state.copy(pageIndex = index)
}
