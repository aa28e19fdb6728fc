/*
 * Data for the rent-stop screen: a header, a list of typed modules and a list of buttons, read by
 * Gson on top of the PayloadErrorResponse fields.
 */
package ru.belnolor.rent.data.dto

import com.google.gson.annotations.SerializedName

import ru.belnolor.common.data.dto.ButtonItemDto
import ru.belnolor.common.data.dto.HeaderDto
import ru.belnolor.common.data.dto.TypedModuleDto
import ru.belnolor.common.data.dto.response.PayloadErrorResponse

data class RentStopDto(
    @SerializedName("header") val header: HeaderDto,
    @SerializedName("modules") val modules: List<TypedModuleDto>,
    @SerializedName("buttons") val buttons: List<ButtonItemDto>
) : PayloadErrorResponse()
