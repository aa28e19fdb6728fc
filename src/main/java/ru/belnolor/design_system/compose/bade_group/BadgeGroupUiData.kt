package ru.belnolor.design_system.compose.bade_group

import androidx.compose.runtime.Immutable
import ru.belnolor.design_system.compose.badge.BadgeUiData

/**
 * Badges that BadgeGroup lays out in one row.
 */
@Immutable
data class BadgeGroupUiData(val badgeDataList: List<BadgeUiData>)
