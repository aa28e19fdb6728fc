/*
 * Gson model of the insurances screen; every field is nullable, since Gson leaves keys missing
 * from the JSON as null regardless of Kotlin types.
 */
package ru.belnolor.insurance.data.dto

import com.google.gson.annotations.SerializedName
import ru.belnolor.common.data.dto.ButtonItemDto
import ru.belnolor.common.data.dto.HeaderDto
import ru.belnolor.common.data.dto.TypedModuleDto
import ru.belnolor.common.data.dto.response.BaseResponse

/**
 * Inherits from BaseResponse on top of its own five fields.
 */
data class InsurancesResponse(
    @SerializedName("title")
    val title: String?,
    @SerializedName("hasDivider")
    val hasDivider: Boolean?,
    @SerializedName("header")
    val header: HeaderDto?,
    @SerializedName("modules")
    val modules: List<TypedModuleDto>?,
    @SerializedName("button")
    val button: ButtonItemDto?,
) : BaseResponse()
