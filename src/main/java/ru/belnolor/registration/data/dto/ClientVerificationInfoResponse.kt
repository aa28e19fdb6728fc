/*
 * Models the client-verification info screen as Gson reads it: a header with title, subtitle and
 * image, a list of item rows, and one button. Every field defaults to null, so a key missing from
 * the JSON leaves null instead of failing.
 */
package ru.belnolor.registration.data.dto

import com.google.gson.annotations.SerializedName
import ru.belnolor.common.data.dto.ActionDto
import ru.belnolor.common.data.dto.ButtonItemDto
import ru.belnolor.common.data.dto.response.BaseResponse
import ru.belnolor.network.entity.IconUrl

data class ClientVerificationInfoResponse(
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("subtitle")
    val subtitle: String? = null,
    @SerializedName("imageUrl")
    val imageUrl: IconUrl? = null,
    @SerializedName("items")
    val items: List<InfoItemDto>? = null,
    @SerializedName("button")
    val button: ButtonItemDto? = null
) : BaseResponse() {

    /**
     * Each row may carry its own action; all of its fields are optional.
     */
    data class InfoItemDto(
        @SerializedName("title")
        val title: String? = null,
        @SerializedName("subtitle")
        val subtitle: String? = null,
        @SerializedName("imageUrl")
        val imageUrl: IconUrl? = null,
        @SerializedName("action")
        val action: ActionDto? = null
    )
}
