/*
 * Row model for a Chip32 in a recycler list. The private id becomes the item key, and the view
 * delegate reads the chip data, padding, width and optional click payload when it binds the row.
 */
package ru.belnolor.design_system.components.chip_32.delegate

import ru.belnolor.design_system.components.chip_32.Chip32Data
import ru.belnolor.design_system.data.ComponentPadding
import ru.belnolor.design_system.data.ComponentWidthMode
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData

data class Chip32UiData(
    private val id: String,
    val chip32Data: Chip32Data,
    val padding: ComponentPadding,
    val width: ComponentWidthMode,
    val clickData: ClickData?,
) : UiData {

    override val itemKey: String get() {
        return id
    }

    /**
     * False when the chip is disabled or has no ClickData, for example enabled=true with
     * clickData=null gives false; the delegate copies this into the view's clickable flag.
     */
    val isClickable: Boolean
        get() = chip32Data.enabled && clickData != null
}
