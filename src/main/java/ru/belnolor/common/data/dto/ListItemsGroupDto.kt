/*
 * Gives typed modules a title and optional additional subtitle; items nests lists of
 * TypedModuleDto, and since this class is itself one, groups can nest.
 */
package ru.belnolor.common.data.dto

import com.google.gson.annotations.SerializedName
import ru.belnolor.common.data.dto.list_item.AdditionalSubtitleDto

data class ListItemsGroupDto(
    @SerializedName("title") val title: String?,
    @SerializedName("additionalSubtitle") val additionalSubtitle: AdditionalSubtitleDto?,
    @SerializedName("items") val items: List<List<TypedModuleDto>>?
) : TypedModuleDto() {
    companion object
}
