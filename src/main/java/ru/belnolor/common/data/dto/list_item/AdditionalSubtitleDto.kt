package ru.belnolor.common.data.dto.list_item

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import ru.belnolor.common.data.dto.ActionDto
import ru.belnolor.network.entity.IconUrl

/**
 * The line under a list group's title, with an icon and an action.
 */
@Keep
data class AdditionalSubtitleDto(
    @SerializedName("text")
    val text: String?,
    @SerializedName("iconUrl")
    val iconUrl: IconUrl?,
    @SerializedName("action")
    val action: ActionDto?,
)
