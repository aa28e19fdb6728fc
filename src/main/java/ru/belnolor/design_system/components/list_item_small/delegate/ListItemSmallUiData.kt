/*
 * Describes one small list row for a recycler adapter: the row data, its padding and optional
 * click data, with the private id exposed to the adapter only as itemKey.
 */
package ru.belnolor.design_system.components.list_item_small.delegate

import ru.belnolor.design_system.components.list_item_small.ListItemSmallData
import ru.belnolor.design_system.data.ComponentPadding
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData

@Deprecated("Deprecated")
internal data class ListItemSmallUiData(
    private val id: String,
    val listItemSmallData: ListItemSmallData,
    val padding: ComponentPadding,
    val clickData: ClickData?,
) : UiData {

    override val itemKey: String get() = id

    /**
     * A null clickData makes ListItemSmallViewDelegate bind the row as not clickable.
     */
    fun hasClickData(): Boolean = clickData != null
}
