/*
 * Holds a background color and an optional border color as Gson-read strings; the colors are not
 * parsed here.
 */
package ru.belnolor.common.data.dto

import com.google.gson.annotations.SerializedName

data class BackgroundDto(
    @SerializedName("color")
    var color: String? = null,
    @SerializedName("border")
    var border: Border? = null,
) {

    data class Border(
        @SerializedName("color")
        var color: String? = null,
    )
}
