package ru.fendatia.cbr.presentation.screen.preview.photo

/** Copies the captured [state] with the ready flag set, ignoring the current one. */
private class MarkReadyJob(
    private val state: CBRPreviewPhotoDocumentViewModel.ViewState,
) {

    /**
     * The current state passed in is ignored, so any changes made after this job was built are
     * lost.
     */
    operator fun invoke(current: CBRPreviewPhotoDocumentViewModel.ViewState) =
        state.copy(isReady = true)

}
