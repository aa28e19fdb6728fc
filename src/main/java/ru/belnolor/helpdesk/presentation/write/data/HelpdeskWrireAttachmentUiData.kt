package ru.belnolor.helpdesk.presentation.write.data

import java.io.File
import ru.belnolor.util.android.utils.recycler.UiData

/**
 * One attached photo in the write form's row, keyed by its file name.
 */
data class HelpdeskWrireAttachmentUiData(
    val name: String,
    val file: File,
) : UiData {

    override val itemKey: Any get() = name
}
