/*
 * Maps badge DTOs to the older and newer domain badge models, plus a notification counter item.
 * Both badge mappings normalize the icon URL and put it in the start or end slot by comparing its
 * position with the "start" and "end" constants. The older form also falls back to a separate
 * iconUrl field for the start slot. Colors are parsed with resource colors from ResourceManager as
 * defaults.
 */
package ru.belnolor.components.data.mapper

import ru.belnolor.common.data.dto.BadgeDto
import ru.belnolor.common.data.dto.BadgeNotificationItemDto
import ru.belnolor.common.domain.OldBadgeData
import ru.belnolor.common.domain.entity.BadgeNotificationItem
import ru.belnolor.common.domain.entity.BadgeNotificationType
import ru.belnolor.common.domain.entity.delikit_optimized.BadgeData
import ru.belnolor.components.R
import ru.belnolor.network.entity.normalizeIconUrl
import ru.belnolor.util.android.extensions.parseColor
import ru.belnolor.util.domain.ResourceManager
import ru.belnolor.util.extensions.toIntOrZero

@Deprecated("")
class OldBadgeDtoMapper(private val resourceManager: ResourceManager) {

    fun toOldBadgeData(badgeDto: BadgeDto): OldBadgeData = with(badgeDto) {
        val iconUrl = normalizeIconUrl(icon?.url)
        // A start-positioned icon wins; otherwise the start slot uses the normalized standalone
        // iconUrl, so with position "end" both slots can be filled.
        val startUrl = when {
            iconUrl.isNotEmpty() && icon?.position == START -> iconUrl
            else -> normalizeIconUrl(this.iconUrl)
        }
        val endUrl = iconUrl.takeIf { iconUrl.isNotEmpty() && icon?.position == END }
        // text takes priority over title; the newer mapping reads title only.
        val badgeText = text ?: title ?: ""

        OldBadgeData(
            startImgUrl = startUrl,
            endImgUrl = endUrl,
            text = badgeText,
            backgroundColor = backgroundColor.parseColor(resourceManager.getColor(R.color.u)),
            textColor = titleColor.parseColor(resourceManager.getColor(R.color.v))
        )
    }

    fun toBadgeNotificationItem(dto: BadgeNotificationItemDto): BadgeNotificationItem =
        BadgeNotificationItem(
            count = dto.count.toIntOrZero(),
            type = BadgeNotificationType.fromValue(dto.type)
        )

    fun toBadgeData(badgeDto: BadgeDto): BadgeData = with(badgeDto) {
        val url = normalizeIconUrl(icon?.url)
        // Unlike the older mapping, there is no fallback to the standalone iconUrl, so an empty
        // URL or any other position leaves both slots null.
        val startIconUrl = url.takeIf { url.isNotEmpty() && icon?.position == START }
        val endIconUrl = url.takeIf { url.isNotEmpty() && icon?.position == END }

        BadgeData(
            startIconUrl = startIconUrl,
            endIconUrl = endIconUrl,
            text = title ?: "",
            backgroundColor = backgroundColor.parseColor(resourceManager.getColor(R.color.u))
        )
    }

    private companion object {

        const val START = "start"
        const val END = "end"
    }
}
