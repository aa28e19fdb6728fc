/*
 * Gson model of one car highlight: a background image, one chip, a hint and a priority, with every
 * field nullable.
 */
package ru.belnolor.cars.data.dto

import com.google.gson.annotations.SerializedName
import ru.belnolor.network.entity.IconUrl

data class CarHighlightInfoDto(
    @SerializedName("backgroundImageUrl")
    val backgroundImageUrl: IconUrl?,
    @SerializedName("chips")
    val chips: CarHighlightChipDto?,
    @SerializedName("hint")
    val hint: CarHighlightHintDto?,
    @SerializedName("priority")
    val priority: Int?
)
