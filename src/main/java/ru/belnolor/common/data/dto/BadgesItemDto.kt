/*
 * Module holding badges in two list forms, OldBadgeItemDto items and BadgeDto badges, plus an
 * alignment string, all nullable.
 */
package ru.belnolor.common.data.dto

import com.google.gson.annotations.SerializedName

data class BadgesItemDto(
    @SerializedName("items") val items: List<OldBadgeItemDto>?,
    @SerializedName("badges") val badges: List<BadgeDto>?,
    @SerializedName("alignment") val alignment: String?
) : TypedModuleDto() {
    companion object
}
