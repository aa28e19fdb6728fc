/*
 * Holds one document as Gson reads it. Any field missing from the JSON stays null.
 */
package ru.belnolor.documents_registration.data.dto

import com.google.gson.annotations.SerializedName

data class DocumentDto(
    @SerializedName("id")
    val id: String? = null,
    @SerializedName("status")
    val status: Int? = null,
    @SerializedName("comment")
    val comment: String? = null,
)
