/*
 * RecyclerView item model for a StarsGroup row: id serves as the item key, and isEnabled exposes
 * the group's enabled flag to the view holder.
 */
package ru.belnolor.design_system.components.stars_group.delegate

import ru.belnolor.design_system.components.stars_group.StarsGroupData
import ru.belnolor.design_system.data.ComponentPadding
import ru.belnolor.util.android.utils.recycler.UiData

data class StarsGroupUiData(
    val id: String,
    val starsGroupData: StarsGroupData,
    val padding: ComponentPadding,
) : UiData {

    override val itemKey: String get() = id

    val isEnabled get() = starsGroupData.enabled
}
