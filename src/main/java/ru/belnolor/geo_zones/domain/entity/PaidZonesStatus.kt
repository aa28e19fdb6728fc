package ru.belnolor.geo_zones.domain.entity

import ru.belnolor.common.domain.entity.analytics.AnalyticsData

/**
 * State of paid parking for the map widget: an action to show (title, icon, analytics sent on
 * click), or none.
 */
data class PaidZonesStatus(
    val action: Action?,
) {

    data class Action(
        val title: String,
        val iconUrl: String,
        val analyticsData: AnalyticsData?,
    )
}
