package ru.belnolor.rents_history.navigation

import java.io.Serializable
import java.util.Date

import ru.belnolor.common.domain.entity.rent_route.MapRouteType
import ru.belnolor.rents_history.domain.entity.IncidentData

/**
 * Bundles what the incidents dialog needs to open, including an optional preselected incident and
 * a height limit. It is Java Serializable, so every field's type must be serializable too, or
 * writing it fails at runtime.
 */
public data class IncidentsDialogStartParams(
    public val selectedDate: Date,
    public val incidents: IncidentData,
    public val mapRouteType: MapRouteType,
    public val maxHeight: Int,
    public val selectedIncidentId: String?,
    public val rentId: String,
) : Serializable
