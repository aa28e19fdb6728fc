/*
 * Adds a possibly null list of car styles to the shared BaseResponse fields.
 */
package ru.belnolor.cars.data.dto

import com.google.gson.annotations.SerializedName
import ru.belnolor.common.data.dto.response.BaseResponse

data class CarStylesResponse(
    @SerializedName("styles")
    val styles: List<CarStyleDto>?
) : BaseResponse()
