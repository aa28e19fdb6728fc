/*
 * Holds the result screen's content: an optional header, untyped block and button lists, and
 * optional analytics data.
 */
package ru.belnolor.challenge_shaker.domain.entity

import ru.belnolor.common.domain.entity.HeaderUiBlock
import ru.belnolor.common.domain.entity.analytics.AnalyticsData

data class ChallengeShakerResultData(
    val header: HeaderUiBlock?,
    val blocks: List<Any>,
    val buttons: List<Any>,
    val analyticsData: AnalyticsData?
)
