/*
 * Wraps ListItemMediumData, padding and an optional click payload as one recycler item, keyed by
 * the private id.
 */
package ru.belnolor.design_system.components.list_item_medium.delegate

import ru.belnolor.design_system.components.list_item_medium.ListItemMediumData
import ru.belnolor.design_system.data.ComponentPadding
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData

@Deprecated("")
data class ListItemMediumUiData(
    private val id: String,
    val listItemMediumData: ListItemMediumData,
    val padding: ComponentPadding,
    val clickData: ClickData?
) : UiData {

    /**
     * True only when clickData is set. The view delegate uses this to set whether the row is
     * clickable.
     */
    fun hasClickData() = clickData != null

    override val itemKey: String get() = id
}
