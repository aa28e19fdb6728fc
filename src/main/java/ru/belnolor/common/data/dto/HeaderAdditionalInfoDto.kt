package ru.belnolor.common.data.dto

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import ru.belnolor.network.entity.IconUrl

/**
 * The line under a header (e.g. the address) that can be copied, with its labels.
 */
@Keep
data class HeaderAdditionalInfoDto(
    @SerializedName("title")
    val title: String?,
    @SerializedName("subtitle")
    val subTitle: String?,
    @SerializedName("iconUrl")
    val iconUrl: IconUrl?,
    @SerializedName("textToCopy")
    val textToCopy: String?,
    @SerializedName("copySuccessText")
    val copySuccessText: String?,
    @SerializedName("labels")
    val labels: List<LabelDto>?,
) {
    @Keep
    data class LabelDto(
        @SerializedName("title")
        val title: String?,
    )
}
