package ru.belnolor.confirmation_prolong.data.dto

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName
import ru.belnolor.confirmation.data.dto.ConfirmationResponse

/**
 * Ответ API с данными для согласий при продлении аренды автомобиля.
 */
data class ProlongConfirmationResponse(
    @SerializedName("data") val data: JsonElement?
) : ConfirmationResponse()
