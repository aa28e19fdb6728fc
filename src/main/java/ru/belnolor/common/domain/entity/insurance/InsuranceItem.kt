/*
 * One insurance entry with its own id, its texts, selected and enabled flags, an optional subtitle
 * action, a switcher flag and an optional badge list.
 */
package ru.belnolor.common.domain.entity.insurance

import ru.belnolor.common.domain.entity.UiBlockAction
import ru.belnolor.core_entity.entity.deli_kit.components.badge.Badge

data class InsuranceItem(
    val id: String,
    val title: String,
    val subTitle: String,
    val additionalSubTitle: String,
    val selected: Boolean,
    val enabled: Boolean,
    val subTitleAction: UiBlockAction?,
    val hasSwitcher: Boolean,
    val switchItemBadgesData: List<Badge>?,
)
