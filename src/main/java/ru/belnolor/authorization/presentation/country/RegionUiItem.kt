/*
 * Common shape of a selectable region row, with a title, a selection mark and optional side text.
 */
package ru.belnolor.authorization.presentation.country

import ru.belnolor.util.android.utils.recycler.UiData

internal interface RegionUiItem : UiData {
    val title: String
    val isSelected: Boolean
    val extraText: String?
}
