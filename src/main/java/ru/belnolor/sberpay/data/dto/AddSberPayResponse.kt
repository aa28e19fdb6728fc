/*
 * Gson-mapped reply to the start of binding. It carries nullable payment identifiers and extends
 * PayloadErrorResponse for the shared error fields.
 */
package ru.belnolor.sberpay.data.dto

import com.google.gson.annotations.SerializedName
import ru.belnolor.common.data.dto.response.PayloadErrorResponse

data class AddSberPayResponse(
    @SerializedName("merchantLogin")
    val merchantLogin: String?,
    @SerializedName("bankInvoiceId")
    val bankInvoiceId: String?,
    @SerializedName("orderNumber")
    val orderNumber: String?
) : PayloadErrorResponse()
