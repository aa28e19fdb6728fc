/*
 * Gson model of the ticket creation response, holding an optional message.
 */
package ru.belnolor.helpdesk.data.dto

import com.google.gson.annotations.SerializedName
import ru.belnolor.common.data.dto.response.BaseResponse

internal data class HelpdeskTicketResponse(
    @SerializedName("message")
    val message: String?,
) : BaseResponse()
