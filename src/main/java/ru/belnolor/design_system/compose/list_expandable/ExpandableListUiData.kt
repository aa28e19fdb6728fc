/*
 * Immutable state for an expandable list: items with a title and description each, plus a nullable
 * selected position.
 */
package ru.belnolor.design_system.compose.list_expandable

import androidx.compose.runtime.Immutable

@Immutable
data class ExpandableListUiData(
    val items: List<ExpandableListUiData.Item>,
    val selectedItemPosition: Int?
) {

    @Immutable
    data class Item(val title: String, val description: String)
}
