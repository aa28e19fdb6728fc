/*
 * Holds the ride payload that Gson fills from JSON. Each property is bound to a key by
 * @SerializedName, and all are nullable, so an absent key leaves null. It extends RentInfoDto and
 * nests this package's tariff-status and stop DTOs.
 */
package ru.belnolor.rent.data.dto.ride

import com.google.gson.annotations.SerializedName
import ru.belnolor.common.data.dto.ButtonItemDto
import ru.belnolor.common.data.dto.HeaderAdditionalInfoDto
import ru.belnolor.common.data.dto.TypedModuleDto
import ru.belnolor.rent.data.dto.RentCarDetailsDto
import ru.belnolor.rent.data.dto.RentHeaderDto
import ru.belnolor.rent.data.dto.RentInfoDto

data class RentRideInfoDto(
    @SerializedName("header") val header: RentHeaderDto?,
    @SerializedName("additionalInfo") val headerAdditionalInfoDto: HeaderAdditionalInfoDto?,
    @SerializedName("carDetails") val carDetails: RentCarDetailsDto?,
    @SerializedName("modules") val modules: List<TypedModuleDto>?,
    @SerializedName("buttons") val buttons: List<ButtonItemDto>?,
    @SerializedName("tariffStatus") val tariffStatus: RentTariffStatusDto?,
    @SerializedName("stopRentCarPhotosDialog") val stopRentCarPhotosDialog: RentStopInfoDto?
) : RentInfoDto() {

    /**
     * The empty companion lets extension functions be declared as RentRideInfoDto.name.
     */
    companion object
}
