/*
 * Converts a rounded badge DTO into the kit Badge by round-tripping it through JSON: Gson
 * serializes the DTO and kotlinx Json decodes that text as a Badge. An optional default style
 * first fills in title and background colors the DTO leaves null.
 */
package ru.belnolor.components.data.mapper

import com.google.gson.Gson
import kotlinx.serialization.json.Json
import ru.belnolor.common.data.dto.UniversalRoundedBadgeDto
import ru.belnolor.common.data.dto.UniversalRoundedBadgeDto.Style
import ru.belnolor.core_entity.entity.deli_kit.components.badge.Badge

class BadgeDtoMapper(
    private val gson: Gson,
    private val json: Json,
) {
    /**
     * Only null colors are replaced; colors already set on the DTO are kept.
     */
    private fun UniversalRoundedBadgeDto.withDefaultStyle(style: Style) = copy(
        titleColor = titleColor?.let { it } ?: style.titleColor,
        backgroundColor = backgroundColor?.let { it } ?: style.backgroundColor
    )

    fun toBadge(
        badgeDto: UniversalRoundedBadgeDto,
        defaultStyle: Style? = null
    ): Badge? {
        // Any exception during serialization or decoding is caught, and the badge becomes null
        // instead of failing the caller.
        return runCatching {
            val originalBadgeStyle = if (defaultStyle != null) {
                badgeDto.withDefaultStyle(defaultStyle)
            } else {
                badgeDto
            }
            gson.toJson(originalBadgeStyle)
                .let { json.decodeFromString(Badge.serializer(), it) }
        }.getOrNull()
    }
}
