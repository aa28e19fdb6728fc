/*
 * Request body for the push-token endpoint. Gson writes it under the keys newToken and platform.
 */
package ru.belnolor.notification.data.dto

import com.google.gson.annotations.SerializedName

data class TokenRequest(
    @SerializedName("newToken")
    val newToken: String,

    @SerializedName("platform")
    val platform: Int,
)
