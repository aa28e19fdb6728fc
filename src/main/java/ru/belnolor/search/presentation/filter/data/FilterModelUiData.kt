/*
 * Holds one checkable filter item for a recycler list.
 */
package ru.belnolor.search.presentation.filter.data

import ru.belnolor.util.android.utils.recycler.UiData

data class FilterModelUiData(
    val id: String,
    val imageUrl: String,
    val title: String,
    val checked: Boolean,
    val enabled: Boolean
) : UiData {
    /**
     * Item identity is the id alone.
     */
    override val itemKey get() = id
}
