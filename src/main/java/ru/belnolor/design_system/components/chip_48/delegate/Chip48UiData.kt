/*
 * One chip-48 list item: chip content, padding, width mode and optional click payload, plus
 * whether the chip reacts to taps.
 */
package ru.belnolor.design_system.components.chip_48.delegate

import ru.belnolor.design_system.components.chip_48.Chip48Data
import ru.belnolor.design_system.data.ComponentPadding
import ru.belnolor.design_system.data.ComponentWidthMode
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData

public data class Chip48UiData(
    private val id: String,
    public val chip48Data: Chip48Data,
    public val padding: ComponentPadding = ComponentPadding.horizontalPadding,
    public val width: ComponentWidthMode = ComponentWidthMode.Wrap,
    public val clickData: ClickData? = null,
) : UiData {
    override val itemKey: String get() = id

    /**
     * True only when the chip is enabled and has a click payload, so a disabled chip with
     * clickData set stays unclickable.
     */
    public val isClickable: Boolean
        get() = chip48Data.isEnabled && clickData != null
}
