/*
 * Immutable input for Chip32.setData. Only style and title are required, and while iconEndLoading
 * is true the iconEnd value is not displayed.
 */
package ru.belnolor.design_system.components.chip_32

import ru.belnolor.design_system.data.ComponentIcon
import ru.belnolor.design_system.data.ComponentWidthMode
import ru.belnolor.design_system.data.text.ComponentText

public data class Chip32Data(
    val style: Chip32Style,
    val title: ComponentText,
    val iconStart: ComponentIcon.Image? = null,
    val iconEnd: ComponentIcon.Image? = null,
    val iconEndLoading: Boolean = false,
    val componentWidthMode: ComponentWidthMode = ComponentWidthMode.Wrap,
    val enabled: Boolean = true,
)
