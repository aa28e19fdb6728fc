package ru.fendatia.cbr.presentation.screen.preview.photo

/** Copies the state with the page index set to [index]. */
private class UpdateIndexJob(
    private val index: Int,
) {

    /**
     * No bounds check here: any Int, including negative, is stored as given.
     */
    operator fun invoke(state: CBRPreviewPhotoDocumentViewModel.ViewState) =
        state.copy(pageIndex = index)

}
