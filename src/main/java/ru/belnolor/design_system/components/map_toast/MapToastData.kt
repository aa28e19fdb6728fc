/*
 * Content shown by MapToastView: a visual style and an optional title text.
 */
package ru.belnolor.design_system.components.map_toast

import ru.belnolor.design_system.data.text.ComponentText

data class MapToastData(
    val style: MapToastStyle,
    val title: ComponentText?,
)
