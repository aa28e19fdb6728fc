package ru.belnolor.cars.data.dto

import com.google.gson.annotations.SerializedName
import ru.belnolor.common.data.dto.car.CarModelDto
import ru.belnolor.common.data.dto.response.BaseResponse

/**
 * Ответ на запрос моделей автомобилей.
 */
data class CarModelsResponse(
    /**
     * Ответ на запрос моделей автомобилей.
     */
    @SerializedName("models")
    val models: List<CarModelDto>?
) : BaseResponse()
