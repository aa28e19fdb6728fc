/*
 * Converts a paid zones status action into the widget's view action, or returns null when there is
 * none.
 */
package ru.belnolor.geo_zones.presentation.widget.mapper

import ru.belnolor.geo_zones.domain.entity.PaidZonesStatus
import ru.belnolor.geo_zones.presentation.widget.GeoZonesWidgetViewState

class GeoZonesWidgetUiDataMapper {

    fun mapAction(paidZonesAction: PaidZonesStatus.Action?): GeoZonesWidgetViewState.Action? {
        return paidZonesAction?.let { action ->
            action.title.takeUnless { it.isBlank() }?.let {
                GeoZonesWidgetViewState.Action(
                    title = it,
                    iconUrl = action.iconUrl
                )
            }
        }
    }
}
