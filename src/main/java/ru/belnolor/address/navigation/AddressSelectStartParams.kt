/*
 * Start parameters for an address-selection map: its first position, data for the embedded search,
 * and flags for user location and rotation, serializable by both kotlinx and Java.
 */
package ru.belnolor.address.navigation

import kotlinx.serialization.Serializable
import ru.belnolor.util.data.LatLon

@Serializable
abstract class AddressSelectStartParams(
    open val initialMapPosition: MapPosition,
    /** Инициализационные данные для виджета поиска */
    open val innerSearchParams: AddressSearchStartParams,
    val allowUserLocation: Boolean,
    val allowRotate: Boolean = false,
) : java.io.Serializable {

    @Serializable
    sealed interface MapPosition : java.io.Serializable {

        @Serializable
        object User : MapPosition {
            /**
             * Java deserialization would otherwise create a second User instance; returning the
             * singleton keeps equality and when-matching on the object working.
             */
            private fun readResolve(): Any = User
        }

        @Serializable
        data class Location(
            val location: LatLon
        ) : MapPosition

        @Serializable
        data class Zone(
            val centerZone: LatLon
        ) : MapPosition

        @Serializable
        object Region : MapPosition {
            private fun readResolve(): Any = Region
        }
    }
}
