/*
 * Holds what the shaker screen draws: an optional header, untyped block and button lists, a
 * closest-car flag and optional analytics.
 */
package ru.belnolor.challenge_shaker.domain.entity

import ru.belnolor.common.domain.entity.HeaderUiBlock
import ru.belnolor.common.domain.entity.analytics.AnalyticsData

data class ChallengeShakerDrawData(
    val header: HeaderUiBlock?,
    val blocks: List<Any>,
    val buttons: List<Any>,
    val showClosestCar: Boolean,
    val analyticsData: AnalyticsData?
)
