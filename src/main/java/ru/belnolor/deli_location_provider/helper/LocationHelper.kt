/*
 * Common callback-based contract for location backends: one-off last or fresh fixes, continuous
 * updates at an interval, and stop.
 */
package ru.belnolor.deli_location_provider.helper

import ru.belnolor.deli_location_provider.data.DeliLocationResult

interface LocationHelper {
    fun startUpdates(result: (DeliLocationResult) -> Unit, interval: Long)
    fun getActualLocation(result: (DeliLocationResult) -> Unit)
    fun getLastLocation(result: (DeliLocationResult) -> Unit)
    fun stop()
}
