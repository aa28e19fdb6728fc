/*
 * Request body for creating a lead; Gson writes the private carId field under the key "carId".
 */
package ru.belnolor.cars_selling.data.dto

import com.google.gson.annotations.SerializedName

data class CallRequestDto(
    @SerializedName("carId")
    private val carId: String
)
