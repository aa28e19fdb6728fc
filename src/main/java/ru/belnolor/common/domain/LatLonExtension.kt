/*
 * Converts between the util and core-entity LatLon types by copying lat and lon across.
 */
package ru.belnolor.common.domain

import ru.belnolor.core_entity.entity.common.LatLon

fun ru.belnolor.util.data.LatLon.toCoreLatLon(): LatLon = LatLon(lat, lon)

fun LatLon.toUtilLatLon(): ru.belnolor.util.data.LatLon {
    return ru.belnolor.util.data.LatLon(lat, lon)
}
