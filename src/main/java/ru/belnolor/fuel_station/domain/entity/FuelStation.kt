/*
 * Models a fuel station as a sealed serializable type: either a partner variant with a title and
 * subtitle, or a simple variant with only an id, location and icon.
 */
package ru.belnolor.fuel_station.domain.entity

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import ru.belnolor.core_entity.entity.common.LatLon

@Serializable
sealed interface FuelStation {

    @Serializable
    @SerialName("Partner")
    data class Partner(
        val id: String,
        val location: LatLon,
        val icon: FuelIcon,
        val title: String,
        val subtitle: Subtitle,
    ) : FuelStation {

        @Serializable
        data class Subtitle(val text: String, val icon: FuelIcon)

        companion object
    }

    /**
     * This variant is written and read under the polymorphic tag "Default", not its class name, so
     * serialized data must use that tag to decode as this type.
     */
    @Serializable
    @SerialName("Default")
    data class Simple(
        val id: String,
        val location: LatLon,
        val icon: FuelIcon,
    ) : FuelStation {

        companion object
    }
}
