/*
 * Gson model of the car filters response: the "data" object holds the list of car classes, and the
 * type extends BaseResponse.
 */
package ru.belnolor.cars.data.dto

import com.google.gson.annotations.SerializedName
import ru.belnolor.common.data.dto.response.BaseResponse

/**
 * A missing "data" key leaves data null, so callers must null-check it before reading classes.
 */
data class CarFiltersResponse(
    @SerializedName("data")
        val data: FilterResponseData?
) : BaseResponse() {

    data class FilterResponseData(
        /**
         * Ответ на запрос классов автомобилей.
         */
        @SerializedName("classes")
        val classes: List<CarClassDto>?
    )
}
