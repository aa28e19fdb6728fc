/*
 * Input for Chip48.setData; with no overrides a chip has no title or icon, is enabled and is not
 * selected.
 */
package ru.belnolor.design_system.components.chip_48

import ru.belnolor.design_system.data.ComponentIcon
import ru.belnolor.design_system.data.text.ComponentText

data class Chip48Data(
    val style: Chip48Style,
    val title: ComponentText? = null,
    val iconStart: ComponentIcon.Image? = null,
    val isEnabled: Boolean = true,
    val isSelected: Boolean = false
)
