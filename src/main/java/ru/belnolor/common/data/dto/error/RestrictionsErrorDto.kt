package ru.belnolor.common.data.dto.error

import com.google.gson.annotations.SerializedName
import ru.belnolor.common.data.dto.TypedErrorDto

/**
 * Error "restrictions": each restriction that stops the action, as a modular error.
 */
data class RestrictionsErrorDto(
    @SerializedName("restrictions") val restrictions: RestrictionsDto?
) : TypedErrorDto() {

    data class RestrictionsDto(
        @SerializedName("items") val items: List<ModularErrorDto>?
    )
}
