/*
 * Builds the booking dialog from string resources via ResourceManager. The items list joins the
 * text block and then the action button with +, so the text always sits above the button.
 */
package ru.belnolor.car.presentation.book.mapper

import ru.belnolor.car.R
import ru.belnolor.components.data.ui.TitledDialogUiData
import ru.belnolor.components.data.ui.ToolbarUiData
import ru.belnolor.components.view.base.DialogData
import ru.belnolor.util.android.data.toCharSequenceString
import ru.belnolor.util.domain.ResourceManager

/**
 * Silences the IDE hint that members could be private, so createDialog stays public for callers.
 */
@Suppress("MemberVisibilityCanBePrivate")
class CarBookDialogsMapper(private val resourceManager: ResourceManager) {

    /**
     * The title, text and button all come from the booking dialog string resources; the button
     * answers "accept".
     */
    fun createDialog(): TitledDialogUiData = TitledDialogUiData(
        toolbar = ToolbarUiData(title = resourceManager.getString(R.string.car_book_dialog_title).toCharSequenceString()),
        divider = false,
        items = DialogData.sequenceBlock(resourceManager.getString(R.string.car_book_dialog_text)) +
            DialogData.mintActionBlock(text = resourceManager.getString(R.string.car_book_dialog_button)),
    )
}
