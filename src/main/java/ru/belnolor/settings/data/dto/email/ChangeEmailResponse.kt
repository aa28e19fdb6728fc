/*
 * Gson model of the change-email reply, adding an optional error block to the shared base
 * response.
 */
package ru.belnolor.settings.data.dto.email

import com.google.gson.annotations.SerializedName
import ru.belnolor.common.data.dto.response.BaseResponse

data class ChangeEmailResponse(
    @SerializedName("error") val error: ErrorDto?
) : BaseResponse() {

    /**
     * Every error field is nullable, so Gson leaves any absent one as null.
     */
    data class ErrorDto(
        @SerializedName("type") val type: String?,
        @SerializedName("text") val text: String?,
        @SerializedName("remainingSeconds") val remainingSeconds: Int?
    ) {

        companion object

    }

}
