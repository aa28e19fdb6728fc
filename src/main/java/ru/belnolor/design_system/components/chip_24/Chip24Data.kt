/*
 * Input for Chip24.setData: a style, an optional icon, and enabled by default.
 */
package ru.belnolor.design_system.components.chip_24

import ru.belnolor.design_system.data.ComponentIcon

data class Chip24Data(
    val style: Chip24Style,
    val icon: ComponentIcon.Image? = null,
    val enabled: Boolean = true,
)
