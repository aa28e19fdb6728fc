/*
 * Wraps one page of history payments, with the unpaid figure kept as text and paging links, and
 * extends PayloadErrorResponse.
 */
package ru.belnolor.rents_history.data.dto

import com.google.gson.annotations.SerializedName
import ru.belnolor.common.data.dto.response.PayloadErrorResponse

data class HistoryPaymentsResponse(
    @SerializedName("unpaid") val unpaid: String? = null,
    @SerializedName("items") val items: List<HistoryPaymentDto>? = null,
    @SerializedName("links") val links: PageLinksDto? = null,
) : PayloadErrorResponse()
