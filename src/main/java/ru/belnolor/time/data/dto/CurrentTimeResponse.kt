/*
 * Gson-mapped response body that carries the server time next to the fields inherited from
 * BaseResponse.
 */
package ru.belnolor.time.data.dto

import com.google.gson.annotations.SerializedName

import ru.belnolor.common.data.dto.response.BaseResponse
import ru.belnolor.deli_time_watchdog.data.dto.CurrentTimeDto

data class CurrentTimeResponse(

    @SerializedName("serverTime")
    val serverTime: CurrentTimeDto? = null,

    ) : BaseResponse()
