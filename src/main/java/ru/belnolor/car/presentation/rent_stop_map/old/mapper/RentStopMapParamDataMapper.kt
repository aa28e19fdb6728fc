/*
 * Parses JSON strings with Gson into coordinates or rent-stop map parameters, turning any parse
 * failure into a null or a default value.
 */
package ru.belnolor.car.presentation.rent_stop_map.old.mapper

import com.google.gson.Gson
import ru.belnolor.car.data.dto.rent_stop_map.RentStopMapParams
import ru.belnolor.util.data.LatLon

class RentStopMapParamDataMapper(
    private val gson: Gson,
) {

    fun parseLatLon(coordinates: String): LatLon?  = runCatching { gson.fromJson(coordinates, LatLon::class.java) }.getOrNull()

    /**
     * When parsing fails or returns null, a default RentStopMapParams is returned, so callers
     * never receive null.
     */
    fun parseParams(action: String): RentStopMapParams = runCatching { gson.fromJson(action, RentStopMapParams::class.java) }
        .getOrNull()
        ?: RentStopMapParams()
}
