/*
 * Bundles a car id, tariff id and coordinates into one value.
 */
package ru.belnolor.fix.domain.entity

import ru.belnolor.util.data.LatLon

data class FixInfoRequestData(
    val carId: String,
    val tariffId: String,
    val coordinates: LatLon
)
