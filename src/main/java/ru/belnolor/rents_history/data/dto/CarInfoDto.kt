/*
 * Gson model of a car's title, plate number, plate action and images. Every field is nullable with
 * a null default, so a missing JSON key stays null.
 */
package ru.belnolor.rents_history.data.dto

import com.google.gson.annotations.SerializedName
import ru.belnolor.common.data.dto.ActionDto
import ru.belnolor.common.data.dto.car.CarImagesDto

data class CarInfoDto(

    @SerializedName("title")
    val title: String? = null,

    @SerializedName("vehicleNumber")
    val vehicleNumber: String? = null,

    @SerializedName("vehicleNumberAction")
    val vehicleNumberAction: ActionDto? = null,

    @SerializedName("images")
    val images: CarImagesDto? = null,
)
