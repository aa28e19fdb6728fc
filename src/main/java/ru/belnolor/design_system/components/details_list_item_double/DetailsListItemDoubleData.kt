/*
 * Holds the style and the two texts of a double details row; the right text may be left out.
 */
package ru.belnolor.design_system.components.details_list_item_double

import ru.belnolor.design_system.data.text.ComponentText

data class DetailsListItemDoubleData(
    val style: DetailsListItemDoubleStyle,
    val textLeft: ComponentText,
    val textRight: ComponentText? = null
)
