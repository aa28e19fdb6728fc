/*
 * Gson model of a fine payment reply with a message and an optional payload.
 */
package ru.belnolor.debt.data.dto

import com.google.gson.annotations.SerializedName
import ru.belnolor.common.data.dto.response.BaseResponse

data class PayFineResponse(
    @SerializedName("message")
    val message: String? = null,

    @SerializedName("payload")
    val payload: Payload? = null
) : BaseResponse() {

    /**
     * Carries the new transfer id, which is null when absent.
     */
    data class Payload(
        @SerializedName("newTransferId")
        val newTransferId: String? = null
    )
}
