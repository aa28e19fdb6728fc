/*
 * Gson-mapped update dialog holding a type, text, button labels and nested download info, each
 * nullable.
 */
package ru.belnolor.settings.data.dto.update

import com.google.gson.annotations.SerializedName

data class UpdateAppDialogDto(
    @SerializedName("type")
    val type: String? = null,
    @SerializedName("text")
    val text: String? = null,
    @SerializedName("okButtonText")
    val okButtonText: String? = null,
    @SerializedName("skipButtonText")
    val skipButtonText: String? = null,
    @SerializedName("appDownloadInfo")
    val appDownloadInfoDto: AppDownloadInfoDto? = null
)
