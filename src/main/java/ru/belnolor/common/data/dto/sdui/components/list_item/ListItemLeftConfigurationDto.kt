/*
 * Describes the left side of a list item: a title, a subtitle that can carry an icon and badges,
 * and two integer counts. Data class equality covers every field, and any key missing from the
 * JSON leaves its field null.
 */
package ru.belnolor.common.data.dto.sdui.components.list_item

import com.google.gson.annotations.SerializedName
import ru.belnolor.common.data.dto.UniversalRoundedBadgesGroupDto
import ru.belnolor.common.data.dto.delikit_optimized.components.icon.IconDto

data class ListItemLeftConfigurationDto(
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("subtitle")
    val subtitle: ListItemLeftSubtitleDto? = null,
    @SerializedName("counter")
    val counter: Int? = null,
    @SerializedName("notification")
    val notification: Int? = null,
) {

    data class ListItemLeftSubtitleDto(
        @SerializedName("text")
        val text: String? = null,
        @SerializedName("icon")
        val icon: IconDto? = null,
        @SerializedName("badges")
        val badges: UniversalRoundedBadgesGroupDto? = null
    )

}
