/*
 * Title and link of a profile document, parsed by Gson inside DocumentResponse.
 */
package ru.belnolor.agreement.data.dto

import com.google.gson.annotations.SerializedName

data class DocDto(
    @SerializedName("title")
    val title: String,
    @SerializedName("url")
    val url: String
)
