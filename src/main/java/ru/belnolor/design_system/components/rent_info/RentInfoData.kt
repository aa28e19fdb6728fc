/*
 * Holds the two texts and the image that RentInfo.setData binds into its views.
 */
package ru.belnolor.design_system.components.rent_info

import ru.belnolor.design_system.data.ComponentIcon
import ru.belnolor.design_system.data.text.ComponentText

data class RentInfoData(
    val title: ComponentText,
    val label: ComponentText,
    val renderImage: ComponentIcon.Image,
)
