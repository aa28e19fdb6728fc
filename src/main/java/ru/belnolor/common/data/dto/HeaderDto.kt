/*
 * Payload of a screen header: title, subtitle, an optional image and a divider flag, each of them
 * nullable.
 */
package ru.belnolor.common.data.dto

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import ru.belnolor.network.entity.IconUrl

/**
 * A screen header; an unknown image type is shown as an icon.
 */
@Keep
data class HeaderDto(
    @SerializedName("title")
    val title: String?,
    @SerializedName("subtitle")
    val subTitle: String?,
    @SerializedName("image")
    val image: Image?,
    @SerializedName("hasDivider")
    val hasDivider: Boolean?,
) {
    /**
     * Image with url, size and type; the internal constructor limits building one directly to this
     * module.
     */
    @Keep
    data class Image internal constructor(
        @SerializedName("url")
        val url: IconUrl?,
        @SerializedName("size")
        val size: SizeDto?,
        @SerializedName("type")
        val type: String?,
    )
}
