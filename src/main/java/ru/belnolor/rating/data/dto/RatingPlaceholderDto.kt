/*
 * Gson-mapped placeholder holding a nullable icon and description text.
 */
package ru.belnolor.rating.data.dto

import com.google.gson.annotations.SerializedName
import ru.belnolor.network.entity.IconUrl

@Deprecated("")
data class RatingPlaceholderDto(
    @SerializedName("iconUrl") val iconUrl: IconUrl?,
    @SerializedName("description") val description: String?
)
