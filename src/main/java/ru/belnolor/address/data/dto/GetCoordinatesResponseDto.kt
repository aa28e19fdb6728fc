package ru.belnolor.address.data.dto

import com.google.gson.annotations.SerializedName
import ru.belnolor.common.data.dto.LatLonDto
import ru.belnolor.common.data.dto.response.BaseResponse

/**
 * Answer of the address-to-coordinates lookup; coordinates are absent when the address is not found.
 */
data class GetCoordinatesResponseDto(
    @SerializedName("coordinates") val coordinates: LatLonDto?,
) : BaseResponse()
