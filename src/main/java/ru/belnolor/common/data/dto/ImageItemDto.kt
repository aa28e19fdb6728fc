package ru.belnolor.common.data.dto

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * An image module ("image"); position is "left", "right" or anything else for centre.
 */
@Keep
data class ImageItemDto(
    @SerializedName("url")
    val url: String?,
    @SerializedName("size")
    val size: SizeDto?,
    @SerializedName("position")
    val position: String?,
) : TypedModuleDto()
