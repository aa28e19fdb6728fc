/*
 * Left side of a list row: a title, an optional subtitle block, and two nullable integers under
 * the keys counter and notification.
 */
package ru.belnolor.common.data.dto.delikit_optimized.components.list_item

import com.google.gson.annotations.SerializedName
import ru.belnolor.common.data.dto.delikit_optimized.components.badge.BadgeGroupDto
import ru.belnolor.common.data.dto.delikit_optimized.components.icon.IconDto

data class ListItemLeftConfigurationDto (
    @SerializedName("title") val title: String?,
    @SerializedName("subtitle") val subtitle: ListItemLeftSubtitleDto?,
    @SerializedName("counter") val counter: Int?,
    @SerializedName("notification") val notification: Int?,
) {
    /**
     * The subtitle combines text with an optional icon and a BadgeGroupDto, and each part can be
     * null on its own.
     */
    data class ListItemLeftSubtitleDto(
        @SerializedName("text") val text: String?,
        @SerializedName("icon") val icon: IconDto?,
        @SerializedName("badges") val badges: BadgeGroupDto?,
    )
}
