/*
 * Immutable input for Chip64.setData: style, texts and optional start icon. The chip is enabled
 * and unselected unless stated.
 */
package ru.belnolor.design_system.components.chip_64

import ru.belnolor.design_system.data.ComponentIcon
import ru.belnolor.design_system.data.text.ComponentText

public data class Chip64Data(
    public val style: Chip64Style,
    public val title: ComponentText,
    public val iconStart: ComponentIcon.Image? = null,
    public val subtitle: ComponentText? = null,
    public val enabled: Boolean = true,
    public val selected: Boolean = false,
)
