/*
 * Holds everything one triple row needs: a required left text, optional center and right texts, a
 * style, and a width configuration that defaults to Left.
 */
package ru.belnolor.design_system.components.details_list_item_triple

import ru.belnolor.design_system.data.text.ComponentText

data class DetailsListItemTripleData(
    val style: DetailsListItemTripleStyle,
    val configuration: DetailsListItemTripleConfiguration = DetailsListItemTripleConfiguration.Left,
    val textLeft: ComponentText,
    val textCenter: ComponentText? = null,
    val textRight: ComponentText? = null
)
