/*
 * Gson response model for the older fixed-price tariff call, extending PayloadErrorResponse. Every
 * nested field is nullable with a null default, and FixTariffDtoMapper replaces missing values
 * with empty strings, empty lists or zero.
 */
package ru.belnolor.fix.data.dto.old

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName

import ru.belnolor.common.data.dto.LatLonDto
import ru.belnolor.common.data.dto.TypedModuleDto
import ru.belnolor.common.data.dto.UniversalRoundedBadgeDto
import ru.belnolor.common.data.dto.response.PayloadErrorResponse

@Deprecated(message = "Старая версия тарифа до \"ключа\" с фиксценой")
data class OldFixTariffResponse(
    @SerializedName("fixTariff") val fixTariff: FixTariffDto?
) : PayloadErrorResponse() {

    /**
     * confirmationData stays a raw JsonElement, and the mapper turns it back into a JSON string
     * without reading its contents.
     */
    data class FixTariffDto(
        @SerializedName("tariffId") var tariffId: String? = null,
        @SerializedName("title") var title: String? = null,
        @SerializedName("modules") var modules: List<TypedModuleDto>? = null,
        @SerializedName("destination") var destination: DestinationDto? = null,
        @SerializedName("confirmationData") var confirmationData: JsonElement? = null,
        @SerializedName("label") var label: FixLabelDto? = null
    )

    data class FixLabelDto(
        @SerializedName("text") var text: String? = null,
        @SerializedName("badge") var badge: UniversalRoundedBadgeDto? = null
    )

    /**
     * A missing radiusInMetres becomes 0 in the mapped destination.
     */
    data class DestinationDto(
        @SerializedName("address") val address: String? = null,
        @SerializedName("coordinates") val coordinates: LatLonDto? = null,
        @SerializedName("radiusInMetres") val radiusInMetres: Int? = null
    )
}
