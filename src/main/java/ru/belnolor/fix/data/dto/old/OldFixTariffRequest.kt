/*
 * Gson request body for the older fixed-price tariff call, carrying car, tariff, coordinates and
 * optional params.
 */
package ru.belnolor.fix.data.dto.old

import com.google.gson.annotations.SerializedName

import ru.belnolor.common.data.dto.LatLonDto

@Deprecated(message = "Старая версия тарифа до \"ключа\" с фиксценой")
data class OldFixTariffRequest(
    @SerializedName("carId") val carId: String,
    @SerializedName("tariffId") val tariffId: String,
    @SerializedName("coordinates") val coordinates: LatLonDto,
    @SerializedName("params") val params: Params?
) {

    /**
     * FixTariffDtoMapper builds this only when the bonus flag is known, so params is null
     * otherwise.
     */
    data class Params(
        @SerializedName("enableBonusUsage") val isBonusUsageEnabled: Boolean? = null
    )
}
