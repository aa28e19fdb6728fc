/*
 * Content and style for Label.setData, where style and title are required and the icon and counter
 * are optional.
 */
package ru.belnolor.design_system.components.label

import ru.belnolor.design_system.data.ComponentIcon
import ru.belnolor.design_system.data.text.ComponentText

data class LabelData(
    val style: LabelStyle,
    val icon: ComponentIcon.Image? = null,
    val title: ComponentText,
    val counter: ComponentText? = null,
)
