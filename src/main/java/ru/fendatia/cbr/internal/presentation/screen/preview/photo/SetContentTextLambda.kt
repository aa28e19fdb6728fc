/*
 * A state reducer that ends loading, records the given load status and puts the given text into
 * the content.
 */
package ru.fendatia.cbr.internal.presentation.screen.preview.photo

import android.text.Spanned

import ru.fendatia.cbr.internal.presentation.screen.preview.photo.CBRPreviewPhotoDocumentViewModel.LoadStatus
import ru.fendatia.cbr.internal.presentation.screen.preview.photo.CBRPreviewPhotoDocumentViewModel.ViewState

internal class SetContentTextLambda(
    private val text: Spanned,
    private val status: LoadStatus
) : suspend (ViewState) -> ViewState {
    /**
     * When content is null it stays null, so the text is dropped instead of creating new content.
     */
    override suspend fun invoke(state: ViewState): ViewState = state.copy(
        isLoading = false,
        status = status,
        content = state.content?.copy(text = text)
    )
}
