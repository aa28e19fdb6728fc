/*
 * Gson maps a challenge shaker status reply into this data class on top of BaseResponse. Every
 * field is nullable, since any key missing from the JSON stays null.
 */
package ru.belnolor.challenge_shaker.data.dto

import com.google.gson.annotations.SerializedName
import ru.belnolor.common.data.dto.ActionDto
import ru.belnolor.common.data.dto.TypedIconDto
import ru.belnolor.common.data.dto.response.BaseResponse

data class ChallengeShakerStatusResponse(
    @SerializedName("status")
    val status: String?,
    @SerializedName("challengeId")
    val challengeId: String?,
    @SerializedName("icon")
    val icon: TypedIconDto?,
    @SerializedName("prize")
    val prize: PrizeDto?,
    @SerializedName("tip")
    val tip: String?,
    @SerializedName("action")
    val action: ActionDto?
) : BaseResponse() {

    /**
     * These are the known status strings to compare status against. Code must still handle null or
     * any other string, because status is a plain String.
     */
    companion object {
        const val STATUS_STATIC = "static"
        const val STATUS_DISABLED = "disabled"
        const val STATUS_AVAILABLE = "available"
        const val STATUS_UNAVAILABLE = "unavailable"
    }
}
