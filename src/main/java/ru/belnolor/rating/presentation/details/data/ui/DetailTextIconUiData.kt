/*
 * Title-and-icon item that overrides its item key with the title, so items with equal titles get
 * equal keys.
 */
package ru.belnolor.rating.presentation.details.data.ui

import ru.belnolor.util.android.utils.recycler.UiData

internal data class DetailTextIconUiData(
    val title: String,
    val iconUrl: String,
) : UiData {
    override val itemKey: String
        get() = title
}
