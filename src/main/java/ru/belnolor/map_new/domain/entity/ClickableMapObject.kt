/*
 * Closed set of tappable map objects that carry only a string id, so a when over it needs no else
 * branch.
 */
package ru.belnolor.map_new.domain.entity

sealed class ClickableMapObject(open val id: String) {
    sealed class Marker(override val id: String) : ClickableMapObject(id) {
        data class Car(override val id: String) : Marker(id)

        data class Poi(override val id: String) : Marker(id)

        data class Region(override val id: String) : Marker(id)

        data class GasStation(override val id: String) : Marker(id)

        data class ZonePin(override val id: String) : Marker(id)
    }

    /**
     * Zone is not a Marker, so Marker checks skip it.
     */
    data class Zone(override val id: String) : ClickableMapObject(id)
}
