/*
 * Gson model of rent park info, typed as RentInfoDto. It has the same header, additional info, car
 * details, modules and buttons as the booking model, plus a tariff status, a stop-rent car photos
 * dialog and analytics events with parameters. Every field is nullable since Gson leaves absent
 * keys null.
 */
package ru.belnolor.rent.data.dto.park

import com.google.gson.annotations.SerializedName
import ru.belnolor.common.data.dto.AnalyticsEventsWithParamsDto
import ru.belnolor.common.data.dto.ButtonItemDto
import ru.belnolor.common.data.dto.HeaderAdditionalInfoDto
import ru.belnolor.common.data.dto.TypedModuleDto
import ru.belnolor.rent.data.dto.RentCarDetailsDto
import ru.belnolor.rent.data.dto.RentHeaderDto
import ru.belnolor.rent.data.dto.RentInfoDto
import ru.belnolor.rent.data.dto.ride.RentStopInfoDto
import ru.belnolor.rent.data.dto.ride.RentTariffStatusDto

data class RentParkInfoDto(
    @SerializedName("header")
    val header: RentHeaderDto?,
    @SerializedName("additionalInfo")
    val headerAdditionalInfoDto: HeaderAdditionalInfoDto?,
    @SerializedName("carDetails")
    val carDetails: RentCarDetailsDto?,
    @SerializedName("modules")
    val modules: List<TypedModuleDto>?,
    @SerializedName("buttons")
    val buttons: List<ButtonItemDto>?,
    @SerializedName("tariffStatus")
    val tariffStatus: RentTariffStatusDto?,
    @SerializedName("stopRentCarPhotosDialog")
    val stopRentCarPhotosDialog: RentStopInfoDto?,
    @SerializedName("analyticsEventsWithParameters")
    val analyticsEventsWithParameters: List<AnalyticsEventsWithParamsDto>?,
) : RentInfoDto() {

    companion object
}
