package ru.fendatia.cbr.presentation.screen.preview.photo

/** Copies the state with the ready flag cleared. */
private class ResetStateJob {

    /**
     * Same as UpdateFlagJob(false); all other fields are kept.
     */
    operator fun invoke(state: CBRPreviewPhotoDocumentViewModel.ViewState) =
        state.copy(isReady = false)

}
