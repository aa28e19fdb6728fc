/*
 * Gson-mapped support contact with a type, link, label and optional list of store links, every
 * field nullable.
 */
package ru.belnolor.settings.data.dto.user

import com.google.gson.annotations.SerializedName

data class SupportContactDto(

    @SerializedName("type")
    val type: String? = null,

    @SerializedName("link")
    val link: String? = null,

    @SerializedName("storeLinks")
    val storeLinks: List<String>? = null,

    @SerializedName("label")
    val label: String? = null
)
