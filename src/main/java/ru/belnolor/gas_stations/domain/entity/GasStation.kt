/*
 * Models a gas station as an immutable set of id, title, position, address and type, with value
 * semantics written out by hand over all five fields.
 */
package ru.belnolor.gas_stations.domain.entity

import ru.belnolor.util.data.LatLon

class GasStation(
    val id: GasStationId,
    val title: String,
    val position: LatLon,
    val address: String,
    val type: TYPE
) {

    enum class TYPE {
        E_100, OTHER
    }

    /**
     * Two stations are equal only when every field matches; the fields are checked in declaration
     * order after the identity shortcut.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GasStation) return false

        if (id != other.id) return false
        if (title != other.title) return false
        if (position != other.position) return false
        if (address != other.address) return false
        if (type != other.type) return false

        return true
    }

    /**
     * Mixes the same five fields as equals with the usual factor 31, so equal stations always hash
     * alike.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + position.hashCode()
        result = 31 * result + address.hashCode()
        result = 31 * result + type.hashCode()
        return result
    }

    override fun toString(): String {
        return "GasStation(" +
                "id=$id, " +
                "title=$title, " +
                "position=$position, " +
                "address=$address, " +
                "type=$type" +
                ")"
    }
}
