/*
 * Base of all promo items: holds the title, subtitle, action, image and badge that every promo
 * type shares, each nullable and null when its key is missing.
 */
package ru.belnolor.wallet.data.dto

import com.google.gson.annotations.SerializedName
import ru.belnolor.common.data.dto.ActionDto
import ru.belnolor.common.data.dto.UniversalRoundedBadgeDto
import ru.belnolor.network.entity.IconUrl

open class PromoItemDto(
    @SerializedName("title") val title: String? = null,
    @SerializedName("subtitle") val subtitle: String? = null,
    @SerializedName("action") val action: ActionDto? = null,
    @SerializedName("image") val image: ImageDto? = null,
    @SerializedName("badge") val badge: UniversalRoundedBadgeDto? = null
) {

    /**
     * Image URL plus its position string, both nullable.
     */
    data class ImageDto(
        @SerializedName("url") val url: IconUrl? = null,
        @SerializedName("position") val position: String? = null
    )
}
