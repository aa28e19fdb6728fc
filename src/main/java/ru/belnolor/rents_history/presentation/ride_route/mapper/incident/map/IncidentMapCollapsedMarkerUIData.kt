/*
 * Turns each incident into one map marker for the collapsed view. Each marker is keyed by the
 * incident id, placed at its location and drawn with the fixed badge icon, which ignores
 * selection. The output list has the same size and order as incidents.items.
 */
package ru.belnolor.rents_history.presentation.ride_route.mapper.incident.map

import ru.belnolor.deli_dgis.data.DGisMarkers
import ru.belnolor.rents_history.domain.entity.IncidentData

class IncidentMapCollapsedMarkerUIData(
    private val badgeMapper: IncidentMapBadgeUIDataMapper,
    private val uiDataMapper: IncidentMapUiDataMapper,
) {
    fun createMarkers(incidents: IncidentData): List<DGisMarkers.Options> {
        return incidents.items.map { item ->
            createMarkerOptions(item)
        }
    }

    private fun createMarkerOptions(item: IncidentData.Item): DGisMarkers.Options =
        DGisMarkers.Options(
            markerId = item.id,
            position = uiDataMapper.toCoordinates(item.location),
            icon = badgeMapper.drawBadgeIcon(item.badge),
        )
}
