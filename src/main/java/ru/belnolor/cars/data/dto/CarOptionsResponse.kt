package ru.belnolor.cars.data.dto

import com.google.gson.annotations.SerializedName
import ru.belnolor.common.data.dto.response.BaseResponse

/**
 * Ответ на запрос опций автомобилей.
 */
data class CarOptionsResponse(
    /**
     * Опции.
     */
    @SerializedName("options")
    val options: List<CarOptionDto>?
) : BaseResponse()
