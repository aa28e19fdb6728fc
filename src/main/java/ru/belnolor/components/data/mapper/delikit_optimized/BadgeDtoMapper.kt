/*
 * Maps a badge DTO to BadgeData, with a missing title becoming an empty string and the background
 * color converted from its hex value.
 */
package ru.belnolor.components.data.mapper.delikit_optimized

import ru.belnolor.common.data.dto.delikit_optimized.components.badge.BadgeOptimizedDto
import ru.belnolor.common.domain.entity.delikit_optimized.BadgeData
import ru.belnolor.network.entity.toUrlString
import ru.belnolor.util.android.extensions.toColor

class BadgeDtoMapper {

    fun mapToBadgeData(badgeDto: BadgeOptimizedDto): BadgeData {
        val iconUrl = badgeDto.icon?.url.toUrlString()
        // A non-empty icon URL fills exactly one slot, for position "start" or "end"; any other
        // position, null included, leaves both slots null.
        return BadgeData(
            iconStartUrl = iconUrl.takeIf { it.isNotEmpty() && badgeDto.iconPosition == "start" },
            iconEndUrl = iconUrl.takeIf { it.isNotEmpty() && badgeDto.iconPosition == "end" },
            title = badgeDto.title ?: "",
            backgroundColor = badgeDto.backgroundColor?.hex.toColor()
        )
    }
}
