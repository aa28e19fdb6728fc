package ru.belnolor.components.data.ui

import ru.belnolor.components.data.ui.list_item.OldListItemUiData
import ru.belnolor.util.android.utils.recycler.UiData

/**
 * A list row of a UI block, drawn by ListItemWidget; keyed by the row's id.
 */
data class ListItemBlockUiData(
    val data: OldListItemUiData,
) : UiData {

    override val itemKey: String get() = data.id
}
