/*
 * Holds a car's images, model and plate number, read from JSON by Gson.
 */
package ru.belnolor.common.data.dto.car

import com.google.gson.annotations.SerializedName

/**
 * Every parameter defaults to null, so a key missing from the JSON leaves its property null.
 */
data class CarBasicDto(
    @SerializedName("images")
    val images: CarImagesDto? = null,
    @SerializedName("model")
    val model: CarModelDto? = null,
    @SerializedName("plateNumber")
    val number: String? = null
)
