/*
 * Gson-mapped request body for starting a radar, holding coordinates, radius, start time,
 * duration, an auto-booking flag and three filter lists.
 */
package ru.belnolor.radar.data.dto

import com.google.gson.annotations.SerializedName

import java.util.Calendar

/**
 * Every field is nullable; the start time uses the key start_at, while the status reply uses
 * startAt, and the JSON key book maps to isAutoBookEnabled.
 */
data class RadarStartParamsDto(
    @SerializedName("lat")
    val lat: Double?,
    @SerializedName("lon")
    val lon: Double?,
    @SerializedName("radius")
    val radius: Int?,
    @SerializedName("start_at")
    val startAt: Calendar?,
    @SerializedName("duration")
    val duration: Long?,
    @SerializedName("book")
    val isAutoBookEnabled: Boolean?,
    @SerializedName("options")
    val options: List<String>?,
    @SerializedName("carTypes")
    val carTypes: List<Long>?,
    @SerializedName("destinationRegionIds")
    val destinationRegionIds: List<Long>?
)
