/*
 * Gson-mapped list row of a payment method; several JSON keys map to differently named properties.
 */
package ru.belnolor.bank_cards.dto

import com.google.gson.annotations.SerializedName
import ru.belnolor.common.data.dto.ActionDto
import ru.belnolor.common.data.dto.AnalyticsEventsWithParamsDto
import ru.belnolor.common.data.dto.BackgroundDto
import ru.belnolor.network.entity.IconUrl

/**
 * JSON keys subtitle, analyticsEventsWithParameters and background fill subTitle,
 * analyticsEventsWithParams and backgroundDto; equality ignores the inherited id, which this
 * constructor sets to null.
 */
data class PaymentMethodListItemDto(
    @SerializedName("title") var title: String?,
    @SerializedName("subtitle") var subTitle: String?,
    @SerializedName("iconUrl") var iconUrl: IconUrl?,
    @SerializedName("additionalTitle") var additionalTitle: String?,
    @SerializedName("additionalSubtitle") var additionalSubtitle: String?,
    @SerializedName("arrowColor") var arrowColor: String?,
    @SerializedName("action") var action: ActionDto?,
    @SerializedName("minHeight") var minHeight: Int?,
    @SerializedName("analyticsEventsWithParameters") var analyticsEventsWithParams: List<AnalyticsEventsWithParamsDto>?,
    @SerializedName("background") var backgroundDto: BackgroundDto?,
) : PaymentMethodItemDto(
    id = null,
) {
    /**
     * Empty companion so extensions can be called on the type name.
     */
    companion object
}
