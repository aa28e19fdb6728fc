package ru.belnolor.common.data.dto

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * A module "forgotten": the entry to report things forgotten in a car, with the tabs of its form.
 */
@Keep
data class ForgottenItemDto(
    @SerializedName("title")
    val title: String?,
    @SerializedName("sent")
    val sent: Boolean?,
    @SerializedName("tabs")
    val tabs: List<TabDto>?,
    @SerializedName("defaultTab")
    val defaultTab: String?,
    @SerializedName("maxLength")
    val maxLength: Int?,
    @SerializedName("maxPhotos")
    val maxPhotos: Int?,
) : TypedModuleDto() {

    @Keep
    data class TabDto(
        @SerializedName("type")
        val type: String?,
        @SerializedName("title")
        val title: String?,
    )
}
