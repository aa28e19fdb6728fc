/*
 * Gson body carrying a car identifier under the JSON key carId.
 */
package ru.belnolor.challenge_shaker.data.dto

import com.google.gson.annotations.SerializedName

data class CarParams(
    @SerializedName("carId")
    var carId: String
)
