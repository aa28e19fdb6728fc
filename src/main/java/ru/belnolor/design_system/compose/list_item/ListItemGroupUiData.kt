package ru.belnolor.design_system.compose.list_item

import androidx.compose.runtime.Immutable
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import ru.belnolor.util.android.utils.recycler.UiData

/**
 * One recycler row that wraps several list items under a shared horizontal padding.
 */
@Immutable
data class ListItemGroupUiData(
    val items: List<ListItemUiData>,
    val id: String? = null,
    val contentPadding: Dp = 0.dp,
) : UiData {
    // Without an explicit id the items' string form serves as the key
    override val itemKey: String
        get() = id ?: items.toString()
}
