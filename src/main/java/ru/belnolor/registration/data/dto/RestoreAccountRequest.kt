/*
 * Request body for a restore request, sending documentNumber as a single JSON field.
 */
package ru.belnolor.registration.data.dto

import com.google.gson.annotations.SerializedName

data class RestoreAccountRequest(
    @SerializedName("documentNumber")
    val documentNumber: String
)
