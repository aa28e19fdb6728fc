/*
 * Gson model of a page of rides: unpaid text, ride items and page links, plus inherited error
 * fields.
 */
package ru.belnolor.rents_history.data.dto

import com.google.gson.annotations.SerializedName
import ru.belnolor.common.data.dto.response.PayloadErrorResponse

data class RidesResponse(
    @SerializedName("unpaid") val unpaid: String? = null,
    @SerializedName("items") val items: List<RideDto>? = null,
    @SerializedName("links") val links: PageLinksDto? = null,
) : PayloadErrorResponse()
