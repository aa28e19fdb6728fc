/*
 * Holds one selectable setup row with a title and count text, using its id as the recycler key.
 */
package ru.belnolor.search.presentation.search.data

import ru.belnolor.util.android.utils.recycler.UiData

data class SearchSetupUiData(
    val id: String,
    val title: String,
    val count: String,
    val selected: Boolean,
) : UiData {

    override val itemKey: String get() = id

}
