/*
 * Holds one selectable row with an icon URL and a title for a recycler list, keyed by its id.
 */
package ru.belnolor.search.presentation.search.data

import ru.belnolor.util.android.utils.recycler.UiData

data class SearchOptionUiData(
    val id: String,
    val title: String,
    val iconUrl: String,
    val selected: Boolean,
) : UiData {
    override val itemKey: String get() = id
}
