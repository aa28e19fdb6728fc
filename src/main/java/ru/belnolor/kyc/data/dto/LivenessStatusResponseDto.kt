/*
 * Gson-mapped response with a status string and an optional payload of title, body and
 * support-button flag, plus derived checks that classify the status.
 */
package ru.belnolor.kyc.data.dto

import com.google.gson.annotations.SerializedName
import ru.belnolor.common.data.dto.response.BaseResponse

data class LivenessStatusResponseDto(
    @SerializedName("status") val status: String?,
    @SerializedName("payload") val payload: Payload?
) : BaseResponse() {

    /**
     * A missing status counts as a failure, just like error or rejected.
     */
    val isFailure: Boolean get() = status == null || status == STATUS_ERROR || status == STATUS_REJECTED

    /**
     * Only the exact lowercase string waiting matches, so any other unknown status is neither
     * waiting nor a failure.
     */
    val isWaiting: Boolean get() = status == STATUS_WAITING

    data class Payload(
        @SerializedName("title") var title: String?,
        @SerializedName("body") var body: String?,
        @SerializedName("showSupportButton") var showSupportButton: Boolean?,
    )

    private companion object {
        const val STATUS_ERROR = "error"
        const val STATUS_REJECTED = "rejected"
        const val STATUS_WAITING = "waiting"
    }
}
