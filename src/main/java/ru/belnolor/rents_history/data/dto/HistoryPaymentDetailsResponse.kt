/*
 * Wraps the payment details under the "data" key and inherits whatever fields PayloadErrorResponse
 * declares.
 */
package ru.belnolor.rents_history.data.dto

import com.google.gson.annotations.SerializedName
import ru.belnolor.common.data.dto.response.PayloadErrorResponse

data class HistoryPaymentDetailsResponse(

    @SerializedName("data")
    val data: HistoryPaymentDetailsDto? = null,

) : PayloadErrorResponse()
