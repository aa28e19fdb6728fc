/*
 * Gson model of the rent screen header: a title, a subtitle read from the "subtitle" key, and an
 * optional timer.
 */
package ru.belnolor.rent.data.dto

import com.google.gson.annotations.SerializedName

data class RentHeaderDto(
    @SerializedName("title")
    val title: String?,
    @SerializedName("subtitle")
    val subTitle: String?,
    @SerializedName("timer")
    val timer: Timer?
) {

    /**
     * The timer holds the remaining seconds as a Long and its color as a raw string.
     */
    data class Timer(
        @SerializedName("secondsLeft")
        val secondsLeft: Long?,
        @SerializedName("color")
        val color: String?
    )
}
