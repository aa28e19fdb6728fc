/*
 * Holds a computed route to a station in mutable fields: the path points, its start, and an
 * integer duration and distance that default to 0. Equality, hashing and toString read every
 * field.
 */
package ru.belnolor.gas_stations.domain.entity

import ru.belnolor.util.data.LatLon

class GasStationRouteData {
    /**
     * Both lateinit fields must be assigned before equals, hashCode or toString is called, or
     * those calls throw.
     */
    lateinit var points: List<LatLon>
    lateinit var start: LatLon
    var duration = 0
    var distance = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GasStationRouteData) return false

        if (points != other.points) return false
        if (start != other.start) return false
        if (duration != other.duration) return false
        if (distance != other.distance) return false

        return true
    }

    /**
     * Because the fields are mutable, the hash changes after edits, so an instance held in a
     * hash-based set or map must not be modified.
     */
    override fun hashCode(): Int {
        var result = points.hashCode()
        result = 31 * result + start.hashCode()
        result = 31 * result + duration
        result = 31 * result + distance
        return result
    }

    override fun toString(): String {
        return "GasStationRouteData(" +
                "points=$points, " +
                "start=$start, " +
                "duration=$duration, " +
                "distance=$distance" +
                ")"
    }
}
