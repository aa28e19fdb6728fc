/*
 * Gson mapping of the tariff reply: a nullable data object with tariff id, title, typed modules, a
 * button and raw confirmation data, plus inherited PayloadErrorResponse fields.
 */
package ru.belnolor.transit.data.dto

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName
import ru.belnolor.common.data.dto.ButtonItemDto
import ru.belnolor.common.data.dto.TypedModuleDto
import ru.belnolor.common.data.dto.response.PayloadErrorResponse

data class TransitTariffResponse(
    @SerializedName("data") val data: TransitTariffDto?,
) : PayloadErrorResponse() {

    /**
     * confirmationData is kept as an untyped JsonElement, so its shape is left to whatever code
     * reads it; all fields here default to null.
     */
    data class TransitTariffDto(
        @SerializedName("tariffId") val tariffId: String? = null,
        @SerializedName("confirmationData") val confirmationData: JsonElement? = null,
        @SerializedName("title") val title: String? = null,
        @SerializedName("modules") val modules: List<TypedModuleDto>? = null,
        @SerializedName("button") val button: ButtonItemDto? = null,
    )
}
