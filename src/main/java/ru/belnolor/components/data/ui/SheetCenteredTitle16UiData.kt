package ru.belnolor.components.data.ui

import ru.belnolor.util.android.utils.recycler.UiData

/**
 * A centred sheet title in the 16 sp size; the text may hold HTML markup.
 */
data class SheetCenteredTitle16UiData(
    val title: String,
) : UiData {

    override val itemKey: String get() = title
}
