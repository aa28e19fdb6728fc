package ru.belnolor.confirmation_prolong.data.dto

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName

/**
 * Запрос на продление аренды.
 */
data class ProlongRequest(
    @SerializedName("data") val data: JsonElement?
)
