/*
 * A list item model that wraps one double details row's data and its outer padding for the
 * recycler adapter, keyed by id.
 */
package ru.belnolor.design_system.components.details_list_item_double.s.delegate

import ru.belnolor.design_system.components.details_list_item_double.DetailsListItemDoubleData
import ru.belnolor.design_system.data.ComponentPadding
import ru.belnolor.util.android.utils.recycler.UiData

data class DetailsListItemDoubleSUiData(
    private val id: String,
    val detailsListItemDoubleData: DetailsListItemDoubleData,
    val padding: ComponentPadding = ComponentPadding.zeroPadding,
) : UiData {

    /**
     * The private id can be read only through this key.
     */
    override val itemKey: String get() = id
}
