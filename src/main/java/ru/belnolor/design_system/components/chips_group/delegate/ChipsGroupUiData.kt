/*
 * Wraps a chips group's content and padding as one recycler list item, keyed by its id.
 */
package ru.belnolor.design_system.components.chips_group.delegate

import ru.belnolor.design_system.components.chips_group.ChipsGroupData
import ru.belnolor.design_system.data.ComponentPadding
import ru.belnolor.util.android.utils.recycler.UiData

data class ChipsGroupUiData(
    private val id: String,
    val chipsGroupData: ChipsGroupData,
    val padding: ComponentPadding
) : UiData {

    /**
     * The id is private and reachable only through this key.
     */
    override val itemKey: String
        get() = id
}
