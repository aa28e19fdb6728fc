/*
 * Bundles list item models under one id, which also serves as the group's UiData key, with an
 * integer padding.
 */
package ru.belnolor.design_system.compose.list_item

import ru.belnolor.util.android.utils.recycler.UiData

public data class ListItemGroupComposeUiData(
    val id: String,
    val items: List<ListItemComposeUiData>,
    val contentPadding: Int,
) : UiData {
    override val itemKey get() = id
}
