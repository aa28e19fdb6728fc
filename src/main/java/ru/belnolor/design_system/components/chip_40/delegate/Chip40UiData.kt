/*
 * List item for a Chip40, holding its model, padding, width mode and optional click payload, and
 * keyed by the private id.
 */
package ru.belnolor.design_system.components.chip_40.delegate

import ru.belnolor.design_system.components.chip_40.Chip40Data
import ru.belnolor.design_system.data.ComponentPadding
import ru.belnolor.design_system.data.ComponentWidthMode
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData

data class Chip40UiData(
    private val id: String,
    val chip40Data: Chip40Data,
    val padding: ComponentPadding,
    val width: ComponentWidthMode,
    val clickData: ClickData?
) : UiData {

    override val itemKey: String get() = id

    /**
     * True only when the chip is enabled and clickData is set; if either is missing, the chip is
     * not clickable.
     */
    val isClickable
        get() = chip40Data.enabled && clickData != null
}
