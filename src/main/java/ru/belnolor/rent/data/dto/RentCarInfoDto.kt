/*
 * Gson model of the rented car: its id, title, header, vehicle number, location, images and
 * rotation.
 */
package ru.belnolor.rent.data.dto

import com.google.gson.annotations.SerializedName

import ru.belnolor.common.data.dto.LocationDto
import ru.belnolor.common.data.dto.car.CarImagesDto
import ru.belnolor.common.data.dto.car.CarInfoHeaderDto

/**
 * Every property is nullable, so a key that is missing from the JSON leaves that property null.
 */
data class RentCarInfoDto(
    @SerializedName("carId")
    val carId: String?,
    @SerializedName("title")
    val title: String?,
    @SerializedName("header")
    val header: CarInfoHeaderDto?,
    @SerializedName("vehicleNumber")
    val vehicleNumber: String?,
    @SerializedName("location")
    val location: LocationDto?,
    @SerializedName("images")
    val images: CarImagesDto?,
    @SerializedName("rotation")
    val rotation: Float?,
)
