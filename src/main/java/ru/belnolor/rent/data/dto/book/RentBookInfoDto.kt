/*
 * Gson model of rent booking info, typed as RentInfoDto, with a header, additional header info,
 * car details, typed modules and buttons. Each field is nullable because absent JSON keys stay
 * null.
 */
package ru.belnolor.rent.data.dto.book

import com.google.gson.annotations.SerializedName
import ru.belnolor.common.data.dto.ButtonItemDto
import ru.belnolor.common.data.dto.HeaderAdditionalInfoDto
import ru.belnolor.common.data.dto.TypedModuleDto
import ru.belnolor.rent.data.dto.RentCarDetailsDto
import ru.belnolor.rent.data.dto.RentHeaderDto
import ru.belnolor.rent.data.dto.RentInfoDto

data class RentBookInfoDto(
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
) : RentInfoDto() {

    companion object
}
