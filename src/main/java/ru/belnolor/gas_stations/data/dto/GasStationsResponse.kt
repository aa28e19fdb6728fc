/*
 * Gson model for the station list body, which also carries the common BaseResponse fields.
 */
package ru.belnolor.gas_stations.data.dto

import com.google.gson.annotations.SerializedName
import ru.belnolor.common.data.dto.response.BaseResponse

data class GasStationsResponse(
    @SerializedName("items")
    val items: List<GasStationDto>? = null

) : BaseResponse()
