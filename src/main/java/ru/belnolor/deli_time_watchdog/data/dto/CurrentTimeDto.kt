/*
 * Gson-mapped time service response; both fields may be absent, and the watchdog reads only
 * currentTimestamp.
 */
package ru.belnolor.deli_time_watchdog.data.dto

import com.google.gson.annotations.SerializedName

data class CurrentTimeDto(
    @SerializedName("currentDateTime")
    val currentDateTime: String? = null,
    @SerializedName("currentTimestamp")
    val currentTimestamp: Long? = null,
)
