/*
 * Recycler item that wraps a Chip24Data together with its id, padding and optional click payload.
 */
package ru.belnolor.design_system.components.chip_24.delegate

import ru.belnolor.design_system.components.chip_24.Chip24Data
import ru.belnolor.design_system.data.ComponentPadding
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData

data class Chip24UiData(
    val id: String,
    val chip24Data: Chip24Data,
    val padding: ComponentPadding,
    val clickData: ClickData?,
) : UiData {
    /**
     * The id is the item's identity in the list.
     */
    override val itemKey get() = id

    /**
     * False when the chip is disabled or has no click data.
     */
    val isClickable: Boolean
        get() = chip24Data.enabled && clickData != null
}
