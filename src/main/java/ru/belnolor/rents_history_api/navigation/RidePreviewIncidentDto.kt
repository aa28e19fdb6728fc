package ru.belnolor.rents_history_api.navigation

import java.io.Serializable
import ru.belnolor.common.domain.entity.rent_route.RentIncident
import ru.belnolor.common.domain.entity.rent_route.RentIncidentStyleBackground

/**
 * A ride's incident as the route screen gets it with its start params: its text and background
 * style, kept Serializable so the params can travel in a Bundle.
 */
data class RidePreviewIncidentDto(
    val title: String,
    val style: RentIncidentStyleBackground,
) : Serializable {

    constructor(incident: RentIncident) : this(incident.title, incident.style)
}
