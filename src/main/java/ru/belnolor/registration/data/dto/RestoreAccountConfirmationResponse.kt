/*
 * Carries the access token returned when an account restore is confirmed; the error field comes
 * from the parent class.
 */
package ru.belnolor.registration.data.dto

import com.google.gson.annotations.SerializedName

data class RestoreAccountConfirmationResponse(
    @SerializedName("accessToken")
    val accessToken: String
) : RestoreAccountResponse()
