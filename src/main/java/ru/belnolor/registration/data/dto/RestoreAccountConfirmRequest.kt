package ru.belnolor.registration.data.dto

import com.google.gson.annotations.SerializedName

/**
 * Serialized by Gson as a body with the confirmation code the user received.
 */
data class RestoreAccountConfirmRequest(
    @SerializedName("code")
    val code: String
)
