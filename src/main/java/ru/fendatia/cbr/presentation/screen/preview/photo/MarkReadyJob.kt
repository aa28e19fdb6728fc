package ru.fendatia.cbr.presentation.screen.preview.photo

/** Copies the current state with the ready flag set. */
private class MarkReadyJob(
    private val state: CBRPreviewPhotoDocumentViewModel.ViewState,
) {

    /**
     * The current state passed in is used, so any changes made after this job was built are
     * kept.
     */
    operator fun invoke(current: CBRPreviewPhotoDocumentViewModel.ViewState) =
        current.copy(isReady = true)

}
