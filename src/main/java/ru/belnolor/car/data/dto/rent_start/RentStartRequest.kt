/*
 * Request body for starting a rent: the BLE flags and token list are required, only telemetry may
 * be null.
 */
package ru.belnolor.car.data.dto.rent_start

import com.google.gson.annotations.SerializedName

data class RentStartRequest(
    @SerializedName("bleEnabled") val bleEnabled: Boolean,
    @SerializedName("bleOn") val bleOn: Boolean,
    @SerializedName("telemetry") val telemetry: String?,
    @SerializedName("usedTokens") val usedTokens: List<String>,
)
