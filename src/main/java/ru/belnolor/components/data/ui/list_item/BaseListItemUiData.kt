/*
 * Holds everything one list row shows: title and subtitle text with icons and badges, section
 * placement, sizing, padding and an optional serialized payload. Only title is required, and every
 * other field has a default, so callers set just what differs.
 */
package ru.belnolor.components.data.ui.list_item

import ru.belnolor.core.navigation.SerializedField
import ru.belnolor.design_system.compose.bade_group.BadgeGroupUiData
import ru.belnolor.design_system.compose.badge.BadgeUiData
import ru.belnolor.util.android.data.CharSequenceString

data class BaseListItemUiData(
    val title: ListText,
    val titleBadges: BadgeGroupUiData? = null,
    val titleSecondary: CharSequenceString = CharSequenceString(),
    val subTitle: ListText = ListText(text = CharSequenceString()),
    val subTitleIcon: ListIcon = ListIcon(),
    val subTitleBadges: BadgeGroupUiData? = null,
    val leftIcon: ListIcon = ListIcon(),
    val section: ListSection = ListSection(),
    val badgePrimary: BadgeUiData? = null,
    val badgeSecondary: BadgeUiData? = null,
    val badges: BadgeGroupUiData? = null,
    val minHeight: Int? = null,
    val paddingStart: Int = 0,
    val paddingEnd: Int = 0,
    val paddingVertical: Int? = null,
    val useCompactStyle: Boolean = false,
    val additionalPayload: SerializedField? = null,
)
