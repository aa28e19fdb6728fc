/*
 * Gson maps server document JSON here; absent keys leave these nullable fields null.
 */
package ru.belnolor.registration.data.dto

import com.google.gson.annotations.SerializedName

data class DocumentDto(
    @SerializedName("id")
    val id: String?,
    @SerializedName("status")
    val status: Int?,
    @SerializedName("comment")
    val comment: String?
)
