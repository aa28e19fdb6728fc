/*
 * Deprecated request input pairing car and tariff ids with coordinates and a nullable bonus-usage
 * flag.
 */
package ru.belnolor.fix.domain.entity.old

import ru.belnolor.util.data.LatLon

@Deprecated("")
data class FixInfoRequestData(
    val carId: String,
    val tariffId: String,
    val coordinates: LatLon,
    val isBonusUsageEnabled: Boolean?
)
