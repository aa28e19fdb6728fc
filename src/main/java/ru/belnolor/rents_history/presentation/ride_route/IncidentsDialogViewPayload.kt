/*
 * Holds the dialog selection; both null means nothing is selected.
 */
package ru.belnolor.rents_history.presentation.ride_route

data class IncidentsDialogViewPayload(
    val selectedIncidentId: String? = null,
    val selectedGroupId: String? = null
)
