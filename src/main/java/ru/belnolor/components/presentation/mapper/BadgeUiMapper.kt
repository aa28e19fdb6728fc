/*
 * Turns domain Badge entities into BadgeUiData, either one at a time or as a BadgeGroupUiData
 * list. For each badge, at most one URL icon is kept, with the start icon taking precedence over
 * the end icon. The background colour value is wrapped in a Compose Color. mapBadgeGroup repeats
 * the per-badge logic of mapBadge and adds a default background colour and a null result for an
 * empty list.
 */
package ru.belnolor.components.presentation.mapper

import androidx.compose.ui.graphics.Color
import ru.belnolor.core_entity.entity.deli_kit.ControlIcon
import ru.belnolor.core_entity.entity.deli_kit.components.badge.Badge
import ru.belnolor.design_system.compose.bade_group.BadgeGroupUiData
import ru.belnolor.design_system.compose.badge.BadgeUiData
import ru.belnolor.design_system.compose.badge.BadgeUiData.IconGravity
import ru.belnolor.design_system.data.ComponentIcon

class BadgeUiMapper() {

    /**
     * There is no colour fallback here: a badge without backgroundColor gets a null background.
     */
    fun mapBadge(
        badge: Badge,
    ): BadgeUiData {

        val badgerColor = badge.backgroundColor
        val backgroundColor = badgerColor?.let {
            Color(it.value)
        }
        val imageUrl: String?
        val iconGravity: IconGravity

        val badgeIconStart = badge.iconStart
        val badgeIconEnd = badge.iconEnd

        // If both icons are URLs, only the start icon is used and the end icon is dropped. Icons
        // that are not ControlIcon.Url are ignored, and the badge falls through to no icon.
        when {
            badgeIconStart is ControlIcon.Url -> {
                imageUrl = badgeIconStart.url.value
                iconGravity = IconGravity.START
            }

            badgeIconEnd is ControlIcon.Url -> {
                imageUrl = badgeIconEnd.url.value
                iconGravity = IconGravity.END
            }

            else -> {
                imageUrl = null
                // START is only a placeholder here, since no icon is shown when imageUrl is null.
                iconGravity = IconGravity.START
            }
        }

        return BadgeUiData(
            title = badge.title,
            icon = imageUrl?.let { ComponentIcon.Image.Url(it) },
            iconGravity = iconGravity,
            backgroundColor = backgroundColor
        )
    }

    fun mapBadgeGroup(
        badges: List<Badge>,
        defaultBackgroundColor: Int? = null,
    ): BadgeGroupUiData? {
        // An empty list returns null rather than an empty group, so callers can leave out the
        // group entirely.
        if (badges.isEmpty()) return null

        val badgesUiData = badges.map { badge ->
            val badgeColor = badge.backgroundColor
            // The badge's own colour wins over the default. A badge with no colour uses
            // defaultBackgroundColor, and if both are null there is no background.
            val finalBackgroundColor = badgeColor?.value ?: defaultBackgroundColor

            val backgroundColor = finalBackgroundColor?.let {
                Color(finalBackgroundColor)
            }

            val imageUrl: String?
            val iconGravity: IconGravity

            val badgeIconStart = badge.iconStart
            val badgeIconEnd = badge.iconEnd

            when {
                badgeIconStart is ControlIcon.Url -> {
                    imageUrl = badgeIconStart.url.value
                    iconGravity = IconGravity.START
                }

                badgeIconEnd is ControlIcon.Url -> {
                    imageUrl = badgeIconEnd.url.value
                    iconGravity = IconGravity.END
                }

                else -> {
                    imageUrl = null
                    iconGravity = IconGravity.START
                }
            }

            BadgeUiData(
                title = badge.title,
                icon = imageUrl?.let { ComponentIcon.Image.Url(it) },
                iconGravity = iconGravity,
                backgroundColor = backgroundColor
            )
        }

        return BadgeGroupUiData(badgeDataList = badgesUiData)

    }
}
