package ru.belnolor.common.data.dto

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import ru.belnolor.network.entity.IconUrl

/**
 * A gallery module ("gallery"); the gallery's type is "tile" or "carousel".
 */
@Keep
data class GalleryItemDto(
    @SerializedName("gallery")
    val gallery: Gallery?,
) : TypedModuleDto() {

    @Keep
    data class Gallery(
        @SerializedName("type")
        val type: String?,
        @SerializedName("imageUrls")
        val imageUrls: List<IconUrl?>?,
    )
}
