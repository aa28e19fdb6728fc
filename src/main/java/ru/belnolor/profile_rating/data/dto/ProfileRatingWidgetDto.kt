/*
 * Gson fills these properties from the JSON keys given in @SerializedName, so the key "identifier"
 * lands in id. Every field is nullable, so a missing key yields null.
 */
package ru.belnolor.profile_rating.data.dto

import com.google.gson.annotations.SerializedName
import ru.belnolor.network.entity.IconUrl

data class ProfileRatingWidgetDto(
    @SerializedName("identifier") val id: String?,
    @SerializedName("iconUrl") val iconUrl: IconUrl?,
    @SerializedName("title") val title: String?,
    @SerializedName("subtitle") val subtitle: String?,
    @SerializedName("backgroundColor") val backgroundColor: String?,
    @SerializedName("steps") val steps: String?,
    @SerializedName("badgeIconUrl") val badgeIconUrl: IconUrl?,
)
