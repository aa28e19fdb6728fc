/*
 * Gson-serialized body for the tariff POST, written under the carId, tariffId and coordinates
 * keys, none of which may be null.
 */
package ru.belnolor.transit.data.dto

import com.google.gson.annotations.SerializedName
import ru.belnolor.common.data.dto.LatLonDto

data class TransitTariffRequest(
    @SerializedName("carId") val carId: Int,
    @SerializedName("tariffId") val tariffId: String,
    @SerializedName("coordinates") val coordinates: LatLonDto,
)
