/*
 * Response body whose data holds a nullable unpaid flag, with error fields inherited from
 * PayloadErrorResponse.
 */
package ru.belnolor.debt.data.dto

import com.google.gson.annotations.SerializedName
import ru.belnolor.common.data.dto.response.PayloadErrorResponse

data class PayResponse(
    @SerializedName("data")
    val data: DataDto? = null
    ) : PayloadErrorResponse() {
    data class DataDto(
        @SerializedName("hasUnpaid")
        val hasUnpaid: Boolean? = null,
    )
}
