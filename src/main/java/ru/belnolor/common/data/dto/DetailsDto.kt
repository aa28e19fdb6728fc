/*
 * Payload of a details sheet: an optional header, a divider flag, typed modules and buttons, all
 * nullable. The nested classes form the path header, image, icon, url. The buttons list may hold
 * null entries, so readers have to skip them.
 */
package ru.belnolor.common.data.dto

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import ru.belnolor.network.entity.IconUrl

/**
 * Details shown in a sheet; without a header, title and subtitle head it.
 */
@Keep
data class DetailsDto(
    @SerializedName("title")
    val title: String?,
    @SerializedName("subtitle")
    val subTitle: String?,
    @SerializedName("header")
    val header: Header?,
    @SerializedName("hasDivider")
    val hasDivider: Boolean?,
    @SerializedName("modules")
    val modules: List<TypedModuleDto>?,
    @SerializedName("buttons")
    val buttons: List<ButtonItemDto?>?,
) {
    /**
     * Header of the sheet; each part, the image included, may be absent.
     */
    @Keep
    data class Header(
        @SerializedName("title")
        val title: String?,
        @SerializedName("subtitle")
        val subtitle: String?,
        @SerializedName("image")
        val image: Image?,
    )

    /**
     * An icon plus a type string kept as the server sends it.
     */
    @Keep
    data class Image(
        @SerializedName("icon")
        val icon: Icon?,
        @SerializedName("type")
        val type: String?,
    )

    /**
     * Wraps the icon url one level deep, matching the JSON shape {"url": ...}.
     */
    @Keep
    data class Icon(
        @SerializedName("url")
        val url: IconUrl?,
    )
}
