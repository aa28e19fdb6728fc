/*
 * Gson model for a highlight chip: an optional icon URL and optional text.
 */
package ru.belnolor.cars.data.dto

import com.google.gson.annotations.SerializedName
import ru.belnolor.network.entity.IconUrl

data class CarHighlightChipDto(
    @SerializedName("icon")
    val icon: IconUrl?,
    @SerializedName("text")
    val text: String?
)
