/*
 * The Gson request body sent as "phone" to start sign-up.
 */
package ru.belnolor.authorization.model.api

import com.google.gson.annotations.SerializedName

data class SignUpRequestDto(
    @SerializedName("phone")
    val phone: String
)
