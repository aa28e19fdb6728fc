/*
 * Holds the title and image for a car info header; a missing key leaves its property null.
 */
package ru.belnolor.common.data.dto.car

import com.google.gson.annotations.SerializedName

import ru.belnolor.network.entity.IconUrl

data class CarInfoHeaderDto(
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("imageUrl")
    val imageUrl: IconUrl? = null
)
