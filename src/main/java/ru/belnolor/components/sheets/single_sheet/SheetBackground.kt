/*
 * Describes a sheet's background image with an optional tint color (null by default); width and
 * height modes default to Full.
 */
package ru.belnolor.components.sheets.single_sheet

import ru.belnolor.design_system.data.ComponentHeightMode
import ru.belnolor.design_system.data.ComponentIcon
import ru.belnolor.design_system.data.ComponentWidthMode

data class SheetBackground(
    val drawable: ComponentIcon.Image,
    val tintColor: Int? = null,
    val width: ComponentWidthMode = ComponentWidthMode.Full,
    val height: ComponentHeightMode = ComponentHeightMode.Full
)
