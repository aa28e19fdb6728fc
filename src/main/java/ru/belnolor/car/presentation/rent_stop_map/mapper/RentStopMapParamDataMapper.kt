/*
 * Reads JSON strings into coordinates and screen parameters with Gson, turning parse failures into
 * null or defaults instead of throwing.
 */
package ru.belnolor.car.presentation.rent_stop_map.mapper

import com.google.gson.Gson
import ru.belnolor.car.data.dto.rent_stop_map.RentStopMapParams
import ru.belnolor.util.data.LatLon

internal class RentStopMapParamDataMapper(private val gson: Gson) {

    fun parseLatLon(coordinates: String): LatLon? {
        // Any exception from Gson becomes null, so callers must handle a missing position.
        return runCatching {
            gson.fromJson(coordinates, LatLon::class.java)
        }.getOrNull()
    }

    fun parseParams(action: String): RentStopMapParams {
        return runCatching {
            // Gson returns null for empty input, so the elvis falls back to default params;
            // exceptions also give defaults.
            gson.fromJson(action, RentStopMapParams::class.java) ?: RentStopMapParams()
        }.getOrElse {
            RentStopMapParams()
        }
    }

}
