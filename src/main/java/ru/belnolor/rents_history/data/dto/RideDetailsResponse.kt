/*
 * Gson model of one ride's details response: a data block added to the error fields inherited from
 * PayloadErrorResponse.
 */
package ru.belnolor.rents_history.data.dto

import com.google.gson.annotations.SerializedName
import ru.belnolor.common.data.dto.TypedModuleDto
import ru.belnolor.common.data.dto.response.PayloadErrorResponse
import ru.belnolor.debt.data.dto.PayInfoDto

data class RideDetailsResponse(@SerializedName("data") val data: DataDto? = null) :
    PayloadErrorResponse() {

    /**
     * JSON id maps to rentId; items is typed as the base TypedModuleDto, so building concrete
     * module subclasses needs a type adapter in the Gson setup.
     */
    data class DataDto(
        @SerializedName("id") val rentId: String? = null,
        @SerializedName("title") val title: String? = null,
        @SerializedName("car") val car: CarInfoDto? = null,
        @SerializedName("items") val items: List<TypedModuleDto>? = null,
        @SerializedName("pay") val pay: PayInfoDto? = null,
        @SerializedName("fileUrl") val fileUrl: String? = null,
    )
}
