/*
 * Gson model of the consent screen returned by GET. Every field is nullable because the mapper
 * substitutes empty text and empty lists for missing values.
 */
package ru.belnolor.cars_partner.data.dto

import com.google.gson.annotations.SerializedName
import ru.belnolor.common.data.dto.ButtonItemDto
import ru.belnolor.common.data.dto.TypedModuleDto
import ru.belnolor.common.data.dto.response.BaseResponse

internal data class ConsentResponseDto(
    @SerializedName("title")
    val title: String?,

    @SerializedName("subtitle")
    val subtitle: String?,

    @SerializedName("modules")
    val modules: List<TypedModuleDto>?,

    @SerializedName("buttons")
    val buttons: List<ButtonItemDto>?
) : BaseResponse()
