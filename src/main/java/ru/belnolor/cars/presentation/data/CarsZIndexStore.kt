/*
 * Hands out stable z-index values: each new key gets the next integer, starting at 1, and repeat
 * lookups return the same value.
 */
package ru.belnolor.cars.presentation.data

import ru.belnolor.cars.domain.entity.Car

class CarsZIndexStore {

    private val zIndexByKey = mutableMapOf<String, Int>()

    private fun obtainIndex(key: String): Int {
        // Cars, gas stations and regions share one map, so one id used by two kinds gets one
        // index.
        return zIndexByKey.getOrPut(key) { zIndexByKey.size + 1 }
    }

    fun getCarZIndex(car: Car): Int {
        return obtainIndex(car.id)
    }

    fun getGasStationZIndex(gasStationId: String): Int {
        return obtainIndex(gasStationId)
    }

    fun getRegionZIndex(regionId: String): Int {
        return obtainIndex(regionId)
    }
}
