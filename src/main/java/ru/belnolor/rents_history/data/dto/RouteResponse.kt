/*
 * Server reply holding an optional route plus the base response fields.
 */
package ru.belnolor.rents_history.data.dto

import com.google.gson.annotations.SerializedName
import ru.belnolor.common.data.dto.response.BaseResponse

data class RouteResponse(
    @SerializedName("route")
    val route: RouteDto? = null,
) : BaseResponse()
