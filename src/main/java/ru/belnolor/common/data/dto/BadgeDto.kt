/*
 * Describes one badge parsed by Gson, each property bound to its SerializedName key; every
 * property is nullable, so missing keys stay null.
 */
package ru.belnolor.common.data.dto

import com.google.gson.annotations.SerializedName
import ru.belnolor.network.entity.IconUrl

data class BadgeDto(
    @SerializedName("text") val text: String?,
    @SerializedName("title") val title: String?,
    @SerializedName("icon") val icon: IconDto?,
    @SerializedName("iconUrl") val iconUrl: IconUrl?,
    @SerializedName("titleColor") val titleColor: String?,
    @SerializedName("backgroundColor") val backgroundColor: String?
) {
    /**
     * The nested icon pairs a URL with a position string, separate from the top-level iconUrl.
     */
    data class IconDto(
        @SerializedName("url") val url: IconUrl?,
        @SerializedName("position") val position: String?
    )

    companion object
}
