/*
 * Top-level Gson wrapper whose stats key holds a nullable StatsDto.
 */
package ru.belnolor.fos.data.api.response

import com.google.gson.annotations.SerializedName

data class StatsResponse(
    @SerializedName("stats")
    var stats: StatsDto?
)
