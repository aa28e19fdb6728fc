package ru.fendatia.cbr.presentation.screen.preview.photo

/** Copies the state with the [isReady] flag set. */
private class UpdateFlagJob(
    private val isReady: Boolean,
) {

    /**
     * Other fields of the state are kept unchanged by the copy.
     */
    operator fun invoke(state: CBRPreviewPhotoDocumentViewModel.ViewState) =
        state.copy(isReady = isReady)

}
