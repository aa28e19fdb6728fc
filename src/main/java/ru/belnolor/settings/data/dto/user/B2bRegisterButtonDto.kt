/*
 * Gson-mapped button with a title and url, both null when the JSON omits them.
 */
package ru.belnolor.settings.data.dto.user

import com.google.gson.annotations.SerializedName

data class B2bRegisterButtonDto(

    @SerializedName("title")
    val title: String? = null,

    @SerializedName("url")
    val url: String? = null,
)
