/*
 * Gson maps each annotated JSON key to a nullable field, so missing keys leave that field null.
 * Serializable lets instances travel as serialized values.
 */
package ru.belnolor.car.domain.dto

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class LivenessMetaDto(
    @SerializedName("apiUrl") val apiUrl: String?,
    @SerializedName("session_id") val sessionId: Int?,
    @SerializedName("status") val status: String?,
    @SerializedName("pollingInterval") val pollingInterval: Int?,
    @SerializedName("token") val token: String?,
) : Serializable
