/*
 * Holds one recycler list row for the M component: its id, the double details data and padding,
 * which defaults to horizontal padding.
 */
package ru.belnolor.design_system.components.details_list_item_double.m.delegate

import ru.belnolor.design_system.components.details_list_item_double.DetailsListItemDoubleData
import ru.belnolor.design_system.data.ComponentPadding
import ru.belnolor.util.android.utils.recycler.UiData

data class DetailsListItemDoubleMUiData(
    val id: String,
    val detailsListItemDoubleData: DetailsListItemDoubleData,
    val padding: ComponentPadding = ComponentPadding.createHorizontalPadding(),
) : UiData {
    /**
     * The item key is the id, so duplicate ids give equal keys.
     */
    override val itemKey get() = id
}
