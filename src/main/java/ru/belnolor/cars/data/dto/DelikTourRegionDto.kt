/*
 * Gson-mapped region id and name, both null when absent from the JSON.
 */
package ru.belnolor.cars.data.dto

import com.google.gson.annotations.SerializedName

data class DelikTourRegionDto(
    @SerializedName("id")
    val id: String?,
    @SerializedName("name")
    val name: String?,
)
