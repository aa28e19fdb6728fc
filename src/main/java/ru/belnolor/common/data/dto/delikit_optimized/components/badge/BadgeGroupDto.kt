package ru.belnolor.common.data.dto.delikit_optimized.components.badge

import com.google.gson.annotations.SerializedName

/**
 * A row of badges.
 */
data class BadgeGroupDto(
    @SerializedName("items") val items: List<BadgeOptimizedDto>?,
)
