/*
 * Wraps an incident row's data with an id, padding and optional click data for a recycler list,
 * and the id also serves as the list item key.
 */
package ru.belnolor.rents_history.presentation.ride_route.data

import ru.belnolor.design_system.data.ComponentPadding
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData

internal data class IncidentDialogItemUIData(
    val id: String,
    val incidentDialogItemData: IncidentDialogItemData,
    val padding: ComponentPadding,
    val clickData: ClickData?,
) : UiData {
    override val itemKey: String get() = id
}
