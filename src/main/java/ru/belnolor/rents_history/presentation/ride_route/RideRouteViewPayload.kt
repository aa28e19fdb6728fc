/*
 * Holds the input for the ride route screen: routes and incidents keyed by String, the current
 * preview, loading and incident dialog flags, and the selected date next to the last date that
 * loaded successfully. Selection ids default to null, and header height and insets default to 0.
 */
package ru.belnolor.rents_history.presentation.ride_route

import ru.belnolor.rents_history.domain.entity.IncidentData
import ru.belnolor.rents_history_api.domain.entity.RideRoute
import java.util.Date
import ru.belnolor.ride_route_ui.domain.entity.RideRoutePreview

internal data class RideRouteViewPayload(
    val routesMap: Map<String, RideRoute>,
    val incidentsMap: Map<String, IncidentData>,
    val route: RideRoutePreview,
    val isDataLoading: Boolean,
    val selectedDate: Date,
    val lastSuccessLoadedDate: Date,
    val isIncidentDialogVisible: Boolean,
    val isIncidentDialogNeedShow: Boolean,
    val selectedIncidentId: String? = null,
    val selectedGroupId: String? = null,
    val heightPageHeader: Int = 0,
    val topInsets: Int = 0,
    val bottomInsets: Int = 0
)
