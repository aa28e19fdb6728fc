/*
 * Lists the two navigation requests the ride route router accepts.
 */
package ru.belnolor.rents_history.navigation

sealed class RideRoutePath {
    data class IncidentsDialog(
        val params: IncidentsDialogStartParams,
        val addToStack: Boolean
    ) : RideRoutePath()

    object Up : RideRoutePath()
}
