/*
 * Assembles the full incident dialog list: an 8-space spacer at the top, then the incident rows
 * from IncidentDialogItemUIDataMapper, then a 20-space spacer at the bottom.
 */
package ru.belnolor.rents_history.presentation.ride_route.mapper.incident.dialog

import ru.belnolor.components.view.base.Spaces
import ru.belnolor.design_system.components.space.delegate.SpaceUiData
import ru.belnolor.rents_history.domain.entity.IncidentData
import ru.belnolor.util.android.extensions.addItem
import ru.belnolor.util.android.extensions.addItems
import ru.belnolor.util.android.extensions.buildList
import ru.belnolor.util.android.utils.recycler.UiData

internal class IncidentDialogUiDataMapper(
    private val itemUIDataMapper: IncidentDialogItemUIDataMapper,
) {
    fun createDialogItems(
        incidents: IncidentData,
        selectedIncidentId: String?,
        selectedGroupId: String?,
    ): List<UiData> =
        buildList {
            addItem { SpaceUiData(Spaces.space8) }

            // The spacers are added even when no incident matches, so an empty incident list still
            // yields two spacer entries.
            addItems { itemUIDataMapper.buildIncidentItems(incidents, selectedIncidentId, selectedGroupId) }
            addItem { SpaceUiData(Spaces.space20) }
        }

    companion object
}
