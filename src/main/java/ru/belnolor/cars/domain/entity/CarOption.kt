/*
 * Describes one option that a car can carry in its options map, with images, a priority, a
 * description, analytics data and an optional serialized tour.
 */
package ru.belnolor.cars.domain.entity

import ru.belnolor.common.domain.entity.analytics.AnalyticsData
import ru.belnolor.core.navigation.SerializedField

data class CarOption(
    val id: String,
    val name: String,
    val imageUrl: String,
    val labelImageUrl: String,
    val priority: Int,
    val description: String,
    val analyticsData: AnalyticsData,
    val delikTour: SerializedField?
)
