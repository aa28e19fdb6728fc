/*
 * Gson-mapped card for one rating widget. The JSON key identifier is read into id. Every field is
 * nullable, including steps, which arrives as text rather than a number.
 */
package ru.belnolor.rating.data.dto

import com.google.gson.annotations.SerializedName
import ru.belnolor.network.entity.IconUrl

data class ProfileRatingWidgetDto(
    @SerializedName("identifier")
    val id: String?,
    @SerializedName("iconUrl")
    val iconUrl: IconUrl?,
    @SerializedName("title")
    val title: String?,
    @SerializedName("subtitle")
    val subtitle: String?,
    @SerializedName("backgroundColor")
    val backgroundColor: String?,
    @SerializedName("steps")
    val steps: String?,
    @SerializedName("badgeIconUrl")
    val badgeIconUrl: IconUrl?
)
