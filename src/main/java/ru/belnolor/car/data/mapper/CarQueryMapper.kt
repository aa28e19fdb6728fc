/*
 * Builds the query-parameter map for a car info request. It adds exactly one identifier key chosen
 * by the CarInfoId variant, carId or vehicleNumber, plus optional zoom and bonus-usage entries.
 * Each entry is produced as a key-value pair and added through putPair.
 */
package ru.belnolor.car.data.mapper

import ru.belnolor.cars.domain.entity.CarInfoId
import ru.belnolor.util.extensions.buildMap
import ru.belnolor.util.extensions.putPair

class CarQueryMapper {

    fun buildParams(
        carInfoId: CarInfoId,
        zoom: String = "",
        shouldSendZoom: Boolean = false,
        enableBonusUsage: Boolean? = null
    ): Map<String, String> {
        return buildMap { addParams(carInfoId, shouldSendZoom, enableBonusUsage, zoom) }
    }

    private fun MutableMap<String, String>.addParams(
        carInfoId: CarInfoId,
        shouldSendZoom: Boolean,
        enableBonusUsage: Boolean?,
        zoom: String
    ) {
        when (carInfoId) {
            is CarInfoId.Id -> putPair { carIdParam(carInfoId) }
            is CarInfoId.Number -> putPair { vehicleNumberParam(carInfoId) }
        }

        // Zoom is added only when the flag is set, even if the string is empty. For example,
        // shouldSendZoom=false with zoom "15" adds nothing.
        if (shouldSendZoom) {
            putPair { zoomParam(zoom) }
        }

        // Null omits the bonus key entirely, while false is sent as a value.
        if (enableBonusUsage != null) {
            putPair { bonusUsageParam(enableBonusUsage) }
        }
    }

    private fun carIdParam(id: CarInfoId.Id): Pair<String, Any> = "carId" to id.id.value

    private fun vehicleNumberParam(id: CarInfoId.Number): Pair<String, Any> = "vehicleNumber" to id.number

    private fun zoomParam(zoom: String): Pair<String, Any> = "zoom" to zoom

    private fun bonusUsageParam(enableBonusUsage: Boolean): Pair<String, Any> = "enableBonusUsage" to enableBonusUsage

    private companion object
}
