/*
 * Content for one ListItemSmall: a style, a required primary title, and an optional secondary
 * title and image icon.
 */
package ru.belnolor.design_system.components.list_item_small

import ru.belnolor.design_system.data.ComponentIcon
import ru.belnolor.design_system.data.text.ComponentText

data class ListItemSmallData(
    val style: ListItemSmallStyle,
    val titlePrimary: ComponentText,
    val titleSecondary: ComponentText?,
    val icon: ComponentIcon.Image?,
)
