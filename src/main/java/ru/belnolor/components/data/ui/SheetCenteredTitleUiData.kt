package ru.belnolor.components.data.ui

import ru.belnolor.util.android.utils.recycler.UiData

/**
 * A centred sheet title; the text may hold HTML markup.
 */
data class SheetCenteredTitleUiData(
    val title: String,
) : UiData {

    override val itemKey: String get() = title
}
