/*
 * Builds map markers for the expanded view, one per incident in input order, with a badge icon
 * that reflects whether the incident is selected. Selection comes from
 * IncidentDialogCommonUIDataMapper.isItemSelected, the same check the dialog rows call. Leaving
 * out both ids makes them null.
 */
package ru.belnolor.rents_history.presentation.ride_route.mapper.incident.map

import ru.belnolor.deli_dgis.data.DGisMarkers
import ru.belnolor.rents_history.domain.entity.IncidentData
import ru.belnolor.rents_history.presentation.ride_route.mapper.incident.dialog.IncidentDialogCommonUIDataMapper

internal class IncidentMapExpandedMarkerUIData(
    private val badgeMapper: IncidentMapBadgeUIDataMapper,
    private val uiDataMapper: IncidentMapUiDataMapper,
    private val commonMapper: IncidentDialogCommonUIDataMapper,
) {
    fun createMarkers(
        incidents: IncidentData,
        selectedIncidentId: String? = null,
        selectedGroupId: String? = null,
    ): List<DGisMarkers.Options> =
        incidents.items.map { item ->
            createMarkerOptions(item, commonMapper.isItemSelected(item, selectedIncidentId, selectedGroupId))
        }

    private fun createMarkerOptions(
        item: IncidentData.Item,
        isSelected: Boolean,
    ): DGisMarkers.Options =
        DGisMarkers.Options(
            markerId = item.id,
            position = uiDataMapper.toCoordinates(item.location),
            icon = badgeMapper.createBadgeIcon(item.badge, isSelected),
        )
}
