/*
 * Gson-mapped radar status reply that adds one optional nested radar object to the inherited
 * PayloadErrorResponse data.
 */
package ru.belnolor.radar.data.dto

import com.google.gson.annotations.SerializedName

import ru.belnolor.common.data.dto.response.PayloadErrorResponse

/**
 * The radar stays null when the JSON has no radar key.
 */
data class RadarStatusResponseDto(@SerializedName("radar") var radar: Radar?) : PayloadErrorResponse() {

    /**
     * Keeps startAt as a raw String and duration as Int, unlike the Calendar and Long in the start
     * request.
     */
    data class Radar(
        @SerializedName("lat")
        var lat: Double?,
        @SerializedName("lon")
        var lon: Double?,
        @SerializedName("book")
        var book: Boolean?,
        @SerializedName("radius")
        var radius: Int?,
        @SerializedName("startAt")
        var startAt: String?,
        @SerializedName("duration")
        var duration: Int?,
        @SerializedName("messageBooking")
        var messageBooking: String?,
        @SerializedName("title")
        var title: String?,
        @SerializedName("subtitle")
        var subtitle: String?
    )
}
