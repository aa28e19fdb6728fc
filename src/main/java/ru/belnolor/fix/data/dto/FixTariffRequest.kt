package ru.belnolor.fix.data.dto

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject
import ru.belnolor.core_entity.entity.common.LatLon
import ru.belnolor.map_new.domain.entity.MapBounds

/**
 * Serializable body for the fix-tariff call: car, zoom, map bounds, tariff and coordinates, plus
 * optional params and free-form confirmation JSON.
 */
@Serializable
data class FixTariffRequest(
    val carId: Int,
    val zoom: Float,
    val bounds: MapBounds,
    val tariffId: String,
    val coordinates: LatLon,
    val params: Params? = null,
    val confirmationData: JsonObject? = null,
) {

    /**
     * kotlinx.serialization leaves null-default fields out of the JSON unless the Json instance
     * sets encodeDefaults.
     */
    @Serializable
    data class Params(
        val enableBonusUsage: Boolean? = null,
        val paymentMethodType: String? = null,
    )
}
