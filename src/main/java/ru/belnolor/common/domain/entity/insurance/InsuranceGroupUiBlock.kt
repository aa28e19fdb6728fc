/*
 * Groups insurance items under a header with an icon URL and an optional badge, adds a multiselect
 * flag, and forwards its id to UiBlock.
 */
package ru.belnolor.common.domain.entity.insurance

import ru.belnolor.common.domain.entity.UiBlock
import ru.belnolor.core_entity.entity.deli_kit.components.badge.Badge

data class InsuranceGroupUiBlock(
    override val id: String,
    val title: String,
    val subTitle: String,
    val iconUrl: String,
    val listItemBadgeData: Badge?,
    val allowMultiselect: Boolean,
    val items: List<InsuranceItem>,
) : UiBlock(id)
