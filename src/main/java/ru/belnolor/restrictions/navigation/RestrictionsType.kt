/*
 * Lists the kinds of restriction a flow can start with; because the interface extends
 * Serializable, each value can be stored in Serializable fragment arguments.
 */
package ru.belnolor.restrictions.navigation

import java.io.Serializable
import ru.belnolor.util.data.LatLon

sealed interface RestrictionsType : Serializable {
    data object Camera : RestrictionsType

    data object ChooseMap : RestrictionsType

    /**
     * GeoRestriction is not itself a RestrictionsType; ParkWithCoordinates and RentStopGeo
     * implement it so code can read coordinates from either, which may be null.
     */
    interface GeoRestriction {
        val coordinates: LatLon?
    }

    object Park : RestrictionsType

    data class ParkWithCoordinates(
        override val coordinates: LatLon?
    ) : RestrictionsType, GeoRestriction

    data object Parking : RestrictionsType
    object Rent : RestrictionsType
    object RentStop : RestrictionsType

    data class RentStopGeo(
        override val coordinates: LatLon?
    ) : RestrictionsType, GeoRestriction

    data class Reserve(
        val reservationData: String?
    ) : RestrictionsType

    object ReserveToCancelReserve : RestrictionsType

    object ReserveToRate : RestrictionsType
}
