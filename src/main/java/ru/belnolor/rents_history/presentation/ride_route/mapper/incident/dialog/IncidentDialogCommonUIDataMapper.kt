/*
 * Holds helpers shared by the incident dialog mappers: the dialog title resource chosen by route
 * type, the rule for whether an item counts as selected, and the lookup of an incident's group.
 */
package ru.belnolor.rents_history.presentation.ride_route.mapper.incident.dialog

import ru.belnolor.common.domain.entity.rent_route.MapRouteType
import ru.belnolor.common.domain.entity.rent_route.MapRouteType.Companion.isPagination
import ru.belnolor.rents_history.domain.entity.IncidentData
import ru.belnolor.rents_history.ui.ride_route.IncidentsDialogFragment

internal class IncidentDialogCommonUIDataMapper {

    fun getTitleRes(mapRouteType: MapRouteType): Int {
        return if (mapRouteType.isPagination()) {
            IncidentsDialogFragment.deliMapRouteTitleRes()
        } else {
            IncidentsDialogFragment.defaultTitleRes()
        }
    }

    fun isItemSelected(
        item: IncidentData.Item,
        selectedIncidentId: String?,
        selectedGroupId: String?,
    ): Boolean {
        // With no incident and no group selected, every item counts as selected; otherwise an item
        // matches by its own id or by its group.
        return if (selectedGroupId == null && selectedIncidentId == null) {
            true
        } else {
            item.id == selectedIncidentId || item.groupId == selectedGroupId
        }
    }

    fun findGroupIdOfIncident(
        incidents: IncidentData,
        selectedIncidentId: String?,
    ): String? {
        // Returns null when no item has the selected id, which leaves chip highlighting to the
        // selected group alone.
        return incidents.items.find { it.id == selectedIncidentId }?.groupId
    }
}
