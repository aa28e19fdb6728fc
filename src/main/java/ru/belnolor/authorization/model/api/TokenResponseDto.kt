/*
 * The Gson response carrying the issued token under "token".
 */
package ru.belnolor.authorization.model.api

import com.google.gson.annotations.SerializedName

data class TokenResponseDto(
    @SerializedName("token")
    val token: String
)
