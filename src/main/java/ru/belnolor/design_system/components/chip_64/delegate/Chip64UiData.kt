/*
 * Holds everything needed to draw one 64-size chip in a list: the chip's content, padding, width
 * mode, an optional badge and optional click data, with `id` as its list key.
 */
package ru.belnolor.design_system.components.chip_64.delegate

import ru.belnolor.design_system.components.chip_64.Chip64Data
import ru.belnolor.design_system.compose.badge.BadgeUiData
import ru.belnolor.design_system.data.ComponentPadding
import ru.belnolor.design_system.data.ComponentWidthMode
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData

data class Chip64UiData(
    val id: String,
    val chip64Data: Chip64Data,
    val padding: ComponentPadding,
    val width: ComponentWidthMode,
    val clickData: ClickData?,
    val badgeUiData: BadgeUiData?
) : UiData {
    override val itemKey get() = id

    /**
     * True only when the chip is enabled and has click data, so a chip with no click data never
     * reacts to taps.
     */
    fun isClickable() = chip64Data.enabled && clickData != null
}
