/*
 * Gson model for search settings: placeholder text and minimum query length, both nullable.
 */
package ru.belnolor.cars.data.dto

import com.google.gson.annotations.SerializedName

data class CarsSearchDto(
    @SerializedName("placeholder")
    val placeholder: String?,
    @SerializedName("minLength")
    val minLength: Int?
)
