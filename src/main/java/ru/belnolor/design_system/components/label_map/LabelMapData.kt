/*
 * Content for LabelMap.setData: title is required, while both icons default to null and the arrow
 * to off.
 */
package ru.belnolor.design_system.components.label_map

import ru.belnolor.design_system.data.ComponentIcon
import ru.belnolor.design_system.data.text.ComponentText

data class LabelMapData(
    val leftIcon: ComponentIcon.Image? = null,
    val title: ComponentText,
    val rightIcon: ComponentIcon.Image? = null,
    val hasArrow: Boolean = false
)
