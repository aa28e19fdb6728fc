package ru.belnolor.car.presentation.book.mapper

import ru.belnolor.car.R
import ru.belnolor.components.data.ui.TitledDialogUiData
import ru.belnolor.components.presentation.mapper.CommonDialogsUiMapper

/**
 * The suppression keeps createDialog public even though nothing in this file needs it to be.
 */
@Suppress("MemberVisibilityCanBePrivate")
class CarBookDialogsMapper(private val dialogsMapper: CommonDialogsUiMapper) {

    /**
     * The title, text and button all come from the booking dialog string resources.
     */
    fun createDialog(): TitledDialogUiData = dialogsMapper.createTitledDialog(
        dialogTitle = R.string.car_book_dialog_title,
        dialogText = R.string.car_book_dialog_text,
        button = R.string.car_book_dialog_button
    )
}
