/*
 * Holds the mapped details and, when present, their analytics data.
 */
package ru.belnolor.details.data.model

import ru.belnolor.common.domain.entity.TitledDetails
import ru.belnolor.common.domain.entity.analytics.AnalyticsData

data class DetailsData(
    val titledDetails: TitledDetails,
    val analyticsData: AnalyticsData? = null,
)
