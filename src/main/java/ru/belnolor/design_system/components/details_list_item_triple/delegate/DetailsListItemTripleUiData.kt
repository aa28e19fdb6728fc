/*
 * Holds one triple details row for a recycler list, keyed by its id, with padding that defaults to
 * zero.
 */
package ru.belnolor.design_system.components.details_list_item_triple.delegate

import ru.belnolor.design_system.components.details_list_item_triple.DetailsListItemTripleData
import ru.belnolor.design_system.data.ComponentPadding
import ru.belnolor.util.android.utils.recycler.UiData

data class DetailsListItemTripleUiData(
    val id: String,
    val detailsListItemTripleData: DetailsListItemTripleData,
    val padding: ComponentPadding = ComponentPadding.zeroPadding,
) : UiData {
    /**
     * The id doubles as the list item key.
     */
    override val itemKey get() = id
}
