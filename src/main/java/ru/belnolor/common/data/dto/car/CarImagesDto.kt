/*
 * Holds the side and top car images as IconUrl values; a missing key leaves its property null.
 */
package ru.belnolor.common.data.dto.car

import com.google.gson.annotations.SerializedName

import ru.belnolor.network.entity.IconUrl

data class CarImagesDto(
    @SerializedName("side")
    val side: IconUrl? = null,
    @SerializedName("top")
    val top: IconUrl? = null
)
