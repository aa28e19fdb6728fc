/*
 * Wraps a nullable remainingSeconds count read from the restore error object.
 */
package ru.belnolor.registration.data.dto

import com.google.gson.annotations.SerializedName

data class RestoreAccountErrorDto(
    @SerializedName("remainingSeconds")
    var remainingSeconds: Int? = null
)
