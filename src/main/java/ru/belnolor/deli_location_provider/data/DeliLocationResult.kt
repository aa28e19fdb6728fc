/*
 * Models what a location request can report: Success carrying a fix, or one of three data-less
 * states.
 */
package ru.belnolor.deli_location_provider.data

import android.location.Location

sealed class DeliLocationResult {
    data class Success(val location: Location) : DeliLocationResult()

    object NoData : DeliLocationResult()
    object PermissionRequired : DeliLocationResult()
    object ProviderNotFound : DeliLocationResult()
}
