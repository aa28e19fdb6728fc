/*
 * Groups a header, typed modules and buttons, which RentRideInfoDto carries under
 * stopRentCarPhotosDialog. Each field is nullable.
 */
package ru.belnolor.rent.data.dto.ride

import com.google.gson.annotations.SerializedName
import ru.belnolor.common.data.dto.ButtonItemDto
import ru.belnolor.common.data.dto.HeaderDto
import ru.belnolor.common.data.dto.TypedModuleDto

data class RentStopInfoDto(
    @SerializedName("header") val header: HeaderDto?,
    @SerializedName("modules") val modules: List<TypedModuleDto>?,
    @SerializedName("buttons") val buttons: List<ButtonItemDto>?
)
