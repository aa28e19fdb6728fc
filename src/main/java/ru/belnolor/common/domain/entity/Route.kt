/*
 * Holds a route's points, start coordinate, duration and distance, with value-based equals,
 * hashCode and toString written by hand. All four fields are private, and the class never assigns
 * them itself.
 */
package ru.belnolor.common.domain.entity

import ru.belnolor.util.data.LatLon

class Route {
    /**
     * Массив координат точек маршрута
     */
    private lateinit var points: List<Any>

    /**
     * Координаты начала маршрута
     */
    private lateinit var start: LatLon

    /**
     * Время прохождения маршрута
     */
    private var duration = 0

    /**
     * Протяженность маршрута
     */
    private var distance = 0

    /**
     * Reads the lateinit points and start, so it throws until both are assigned on each route
     * compared; the same holds for hashCode and toString.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Route) return false
        if (points != other.points) return false
        if (start != other.start) return false
        if (duration != other.duration) return false
        return distance == other.distance
    }

    /**
     * Folds the fields in the same order as equals with multiplier 31, so equal routes hash alike.
     */
    override fun hashCode(): Int =
        ((points.hashCode() * 31 + start.hashCode()) * 31 + duration.hashCode()) * 31 + distance.hashCode()

    override fun toString(): String =
        "Route(points=$points, start=$start, duration=$duration, distance=$distance)"

}
