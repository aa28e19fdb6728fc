/*
 * Chooses the exact width of the triple row's left text column, with two fixed presets that differ
 * only in the dimension they use.
 */
package ru.belnolor.design_system.components.details_list_item_triple

import ru.belnolor.design_system.Dimens
import ru.belnolor.design_system.data.ComponentWidthMode

sealed class DetailsListItemTripleConfiguration(
    val widthMode: ComponentWidthMode
) {

    object Left : DetailsListItemTripleConfiguration(
        widthMode = ComponentWidthMode.Exact(Dimens.tripleLeftColumnWidth)
    )

    object Center : DetailsListItemTripleConfiguration(
        widthMode = ComponentWidthMode.Exact(Dimens.tripleCenterColumnWidth)
    )
}
