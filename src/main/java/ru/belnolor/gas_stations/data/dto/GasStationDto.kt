/*
 * Gson model for one station entry in the stations list response.
 */
package ru.belnolor.gas_stations.data.dto

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable with a null default, so missing JSON keys do not fail parsing.
 */
data class GasStationDto(
    @SerializedName("id")
    val id: String? = null,
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("address")
    val address: String? = null,
    @SerializedName("lat")
    val lat: Double? = null,
    @SerializedName("lon")
    val lon: Double? = null,
    @SerializedName("type")
    val type: String? = null
)
