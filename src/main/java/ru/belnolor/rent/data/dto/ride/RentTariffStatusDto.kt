/*
 * Models the tariff status block that Gson reads from JSON: string style and titles, tariff
 * details, and lists of stats and extra title lines, all nullable. The nested classes give the
 * shapes of the list elements.
 */
package ru.belnolor.rent.data.dto.ride

import com.google.gson.annotations.SerializedName
import ru.belnolor.common.data.dto.DetailsDto

data class RentTariffStatusDto(
    @SerializedName("style") val style: String?,
    @SerializedName("title") val title: String?,
    @SerializedName("additionalTitle") val additionalTitle: String?,
    @SerializedName("tariffInfo") val tariffInfo: DetailsDto?,
    @SerializedName("currentStats") val currentStats: List<CurrentStats>?,
    @SerializedName("additionalInfo") val additionalInfo: List<AdditionalInfo>?
) {

    data class CurrentStats(
        @SerializedName("additionalTitle") val additionalTitle: String?,
        @SerializedName("items") val items: List<List<StatItem>>?
    )

    data class AdditionalInfo(
        @SerializedName("title") val title: String?,
        @SerializedName("additionalTitle") val additionalTitle: String?
    )

    data class StatItem(
        @SerializedName("title") val title: String?,
        @SerializedName("subtitle") val subtitle: String?
    )

    companion object
}
