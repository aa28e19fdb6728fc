/*
 * Produces fixed titled-dialog data for the review flow through the shared dialog mapper.
 */
package ru.belnolor.review.presentation.review.mapper

import ru.belnolor.components.data.ui.TitledDialogUiData
import ru.belnolor.components.presentation.mapper.CommonDialogsUiMapper
import ru.belnolor.review.R

internal class ReviewDialogsUiDataMapper(
    private val dialogsUiMapper: CommonDialogsUiMapper,
) {

    fun buildDialogUiData(): TitledDialogUiData {
        // Takes no input, so every call yields a dialog with the same three texts.
        return dialogsUiMapper.createTitledDialog(
            titleResId = R.string.i,
            acceptButtonTextResId = R.string.h,
            cancelButtonTextResId = R.string.g,
        )
    }
}
