/*
 * Distance from this LatLon to another, via distanceBetween on their coordinates.
 */
package ru.belnolor.util.extensions

import ru.belnolor.util.data.LatLon
import ru.belnolor.util.data.distanceBetween

fun LatLon.distanceTo(other: LatLon): Float = distanceBetween(lat, lon, other.lat, other.lon)
