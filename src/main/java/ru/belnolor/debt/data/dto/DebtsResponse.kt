/*
 * Gson model of the debts response with optional UI content, a data block and a toast
 * notification, on top of BaseResponse.
 */
package ru.belnolor.debt.data.dto

import com.google.gson.annotations.SerializedName
import ru.belnolor.common.data.dto.response.BaseResponse
import ru.belnolor.common.data.dto.toast.ToastNotificationDto

data class DebtsResponse(
    @SerializedName("ui")
    val ui: DebtsUiDto?,

    @SerializedName("data")
    val data: DataDto? = null,

    @SerializedName("notification")
    val notification: ToastNotificationDto? = null
) : BaseResponse() {

    /**
     * hasUnpaid stays null when the key is missing.
     */
    data class DataDto(
        @SerializedName("hasUnpaid")
        val hasUnpaid: Boolean? = null
    )
}
