/*
 * Gson-mapped pair of a download url and its urlType string, both nullable.
 */
package ru.belnolor.settings.data.dto.update

import com.google.gson.annotations.SerializedName

data class AppDownloadInfoDto(
    @SerializedName("url")
    val url: String? = null,
    @SerializedName("urlType")
    val urlType: String? = null
)
